package tv.galvivex.pakistantvlist;

import com.onesignal.bb;

public final class Application extends android.app.Application {

    @Override public void onCreate() {
        super.onCreate();

        // Swaps the monospace system font for the bundled one; views that ask for monospace get
        // this font.
        TypefaceUtil.overrideFont(this, "MONOSPACE", "tw.ttf");

        // OneSignal Initialization
        bb.b(this)
                .a(bb.n.Notification)
                .a(true)
                .a();
        // Tags this install with the app name, read from resources so it follows the locale build.
        bb.a("app", getString(R.string.app_name));



    }
}
