package tv.galvivex.pakistantvlist.epg.support;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.g.b.g;
import com.bumptech.glide.g_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.b_2;
import org.joda.time.d.a_2;
import org.joda.time.l;
import org.joda.time.m;

/**
 * Times here use the channel's local wall-clock time.
 */
public class EpgTimes {
    private static final org.joda.time.d.b_2 timeFormatter = a_2.a("HH:mm");

    public static String formatTime(long millis) {
        return timeFormatter.a(millis);
    }

    public static String formatDate(long millis) {
        return new l(millis).d().g();
    }

    public static void loadImage(Context context, String imgUrl, int width, int height, g viewTarget) {
        Uri uri = Uri.parse(imgUrl).buildUpon().build();
        String url = uri.toString();
        g_2
                .b(context)
                .a(url).h()
                .a(viewTarget);
    }

    /**
     * This is measured from 00:00:00 of the channel's current local day.
     */
    public static int getElapsedMillisToday(String chTz) {
        b_2 now = nowInZone(chTz);
        m sinceMidnight = new m(now.d(), now.f(), now.g(), 0, 0, 0);
        return now.h() - sinceMidnight.d();
    }

    public static int getRemainingMillisToday(String chTz) {
        b_2 now = nowInZone(chTz);
        // This counts to 23:59:59, not midnight, so it stays one second short of the full day.
        m remaining = new m(now.d(), now.f(), now.g(), 23, 59, 59);
        return remaining.d() - now.h();
    }

    /**
     * The time is formatted in the channel zone and parsed back, which drops milliseconds. An
     * unknown zone ID falls back to GMT. SimpleDateFormat is not thread-safe, so a new one is
     * built on every call.
     */
    public static b_2 nowInZone(String chTz) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        TimeZone tz = TimeZone.getTimeZone(chTz);
        sdf.setTimeZone(tz);
        String date = sdf.format(new Date());
        return b_2.a(date, a_2.a("yyyy-MM-dd HH:mm:ss"));
    }
}
