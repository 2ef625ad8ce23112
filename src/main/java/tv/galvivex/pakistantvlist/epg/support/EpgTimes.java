/*
 * Static helpers for the programme guide: clock and day formatting, bitmap loading through Glide,
 * and the current time for a channel's zone. The day-progress helpers build on nowInZone. Every
 * caller that needs a channel-local "now" goes through nowInZone.
 */
package tv.galvivex.pakistantvlist.epg.support;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class EpgTimes {
    private static final org.joda.time.format.DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm");

    public static String formatTime(long millis) {
        return timeFormatter.print(millis);
    }

    public static String formatDate(long millis) {
        // Gives the short weekday name for the date of the instant, using the default zone and
        // locale.
        return new LocalDate(millis).dayOfWeek().getAsShortText();
    }

    public static void loadImage(Context context, String imgUrl, int width, int height, SimpleTarget viewTarget) {
        // Parses the string into a Uri and rebuilds it before handing it to Glide, which decodes
        // it as a bitmap into the given target.
        Uri uri = Uri.parse(imgUrl).buildUpon().build();
        String url = uri.toString();
        Glide
                .with(context)
                .load(url).asBitmap()
                .into(viewTarget);
    }

    public static int getElapsedMillisToday(String chTz) {
        DateTime now = nowInZone(chTz);
        // Local midnight has a millis-of-day of 0, so the result is just now's millis-of-day: at
        // 14:30:00 it returns 52,200,000.
        LocalDateTime midnight = new LocalDateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, 0);
        return now.getMillisOfDay() - midnight.getMillisOfDay();
    }

    public static int getRemainingMillisToday(String chTz) {
        DateTime now = nowInZone(chTz);
        LocalDateTime endOfDay = new LocalDateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 23, 59, 59);
        // The end point is 23:59:59.000, which is 86,399,000 ms into the day, so the final second
        // of the day is left out of the count.
        return endOfDay.getMillisOfDay() - now.getMillisOfDay();
    }

    public static DateTime nowInZone(String chTz) {
        // Prints the current instant as wall-clock text in the channel zone. The text is then
        // parsed with no zone set, so the result holds the channel's clock reading in the JVM
        // default zone. An unknown zone ID falls back to GMT.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        TimeZone tz = TimeZone.getTimeZone(chTz);
        sdf.setTimeZone(tz);
        String date = sdf.format(new Date());
        return DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
