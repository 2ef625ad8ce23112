/*
 * Stand-in for the push-notification service's client library, with the names of its 3.x calls:
 * its published build needs Firebase and support-library versions that are not served here.
 * It keeps the start and the tags that the app sets, and sends nothing anywhere.
 */
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    public static final Map<String, String> tags = new HashMap<>();
    public static boolean started = false;

    /** How a notification is shown while the app is open. */
    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Sets one tag on this install. */
    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static class Builder {
        /**
         * OneSignal applies this display option when init() runs; this stub ignores it.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /** Starts the service. */
        public void init() {
            started = true;
        }
    }
}
