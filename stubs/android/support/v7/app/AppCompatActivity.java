package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Small stand-in for the support library's AppCompatActivity (the real library is not available
 * here). It is a plain FragmentActivity whose getSupportActionBar() wraps the framework action bar
 * supplied by the app's framework theme.
 */
public class AppCompatActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    /** Returns the framework action bar wrapped in an ActionBar, or null if there is none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar frameworkBar = getActionBar();
        if (frameworkBar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.frameworkBar != frameworkBar) {
            supportActionBar = new ActionBar(frameworkBar);
        }
        return supportActionBar;
    }
}
