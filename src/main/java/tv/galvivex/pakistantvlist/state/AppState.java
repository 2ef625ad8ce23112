/*
 * Holds process-wide mutable state in static fields that any class can read or write, with joinIds
 * turning selectedIds into one comma-separated string.
 */
package tv.galvivex.pakistantvlist.state;

import android.content.Intent;

import com.ironsource.c.y;

import java.util.ArrayList;
import java.util.List;

import tv.galvivex.pakistantvlist.api.model.AdsConfig;
import tv.galvivex.pakistantvlist.api.model.Programme;

public class AppState {

    public static boolean loading = false;
    public static boolean refreshing = false;
    public static boolean loaded = false;
    public static boolean ready = false;
    public static boolean paused = false;
    public static boolean showAds;
    public static boolean showBanner;
    public static List<Programme> programmes;
    public static String selectedText = "";
    public static AdsConfig adsConfig;
    public static int counter = 0;
    public static Intent shareIntent;
    public static y adListener;
    public static y channelListener;
    public static ArrayList selectedIds = new ArrayList();

    /**
     * Appends each element's string form, putting a comma before every element after the first;
     * for selectedIds [3, 7, 9] it returns "3,7,9", and an empty list gives "".
     */
    public static String joinIds() {
        String ids = "";
        for (int i = 0; i < selectedIds.size(); i++) {
            if (ids.equals(""))
                ids = ids + selectedIds.get(i);
            else
                ids = ids + "," + selectedIds.get(i);
        }
        return ids;
    }

}
