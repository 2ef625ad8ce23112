package tv.galvivex.pakistantvlist.util;

import android.app.Activity;
import android.text.format.DateUtils;

import org.joda.time.DateTime;

import java.util.Date;

public class TimeUtils {

    public static boolean isYesterday(Date date) {
        // One day later falling on today means yesterday, judged in the device's zone.
        return DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS);
    }

    public static boolean isTomorrow(Date date) {
        // One day earlier falling on today means tomorrow.
        return DateUtils.isToday(date.getTime() - DateUtils.DAY_IN_MILLIS);
    }

    /**
     * The current time in the default zone, the zone the programme times are read in.
     */
    public static DateTime getNow(Activity activity) {
        return DateTime.now();
    }
}
