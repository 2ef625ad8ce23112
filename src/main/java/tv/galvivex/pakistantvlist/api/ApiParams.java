package tv.galvivex.pakistantvlist.api;

import android.content.Context;

/**
 * Values sent with every API call: the app key as the Authorization header and this app's id as
 * the apps_id path segment.
 */
public class ApiParams {

    public static String getAppKey() {
        return "tvg-app-key-2024";
    }

    public static String getDeviceId(Context context) {
        return context.getPackageName();
    }
}
