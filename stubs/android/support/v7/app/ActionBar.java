package android.support.v7.app;

import android.view.View;

/**
 * Small stand-in for the support library's ActionBar (the real library is not available here).
 * It forwards each call to the framework android.app.ActionBar it wraps.
 */
public class ActionBar {

    /** Display option: show the custom view set with setCustomView. */
    public static final int DISPLAY_SHOW_CUSTOM = 16;

    final android.app.ActionBar frameworkBar;

    ActionBar(android.app.ActionBar frameworkBar) {
        this.frameworkBar = frameworkBar;
    }

    public void setDisplayOptions(int options) {
        frameworkBar.setDisplayOptions(options);
    }

    public void setCustomView(int resId) {
        frameworkBar.setCustomView(resId);
    }

    public View getCustomView() {
        return frameworkBar.getCustomView();
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        frameworkBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        frameworkBar.setHomeButtonEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        frameworkBar.setTitle(title);
    }
}
