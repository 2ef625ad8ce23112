package android.support.v7.app;

import android.content.Context;

/**
 * Small stand-in for the support library's AlertDialog (the real library is not available here).
 * Only its Builder is provided; it is the framework AlertDialog.Builder with a theme.
 */
public class AlertDialog {

    private AlertDialog() {
    }

    /** Builds a framework AlertDialog using the given dialog theme. */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
