/*
 * At process start, replaces the monospace font with a bundled one and registers the app for
 * OneSignal push notifications.
 */
package tv.galvivex.pakistantvlist;

import com.onesignal.OneSignal;

public final class Application extends android.app.Application {

    @Override public void onCreate() {
        super.onCreate();

        TypefaceUtil.overrideFont(this, "MONOSPACE", "tw.ttf");

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // Tags this install's push subscription with the app's display name.
        OneSignal.sendTag("app", getString(R.string.app_name));



    }
}
