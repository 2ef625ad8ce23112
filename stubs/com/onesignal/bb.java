/*
 * Stand-in for the push-notification service's client library, which is not available here.
 * It keeps the start and the tags that the app sets, and sends nothing anywhere.
 */
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class bb {

    public static final Map<String, String> tags = new HashMap<>();
    public static boolean started = false;

    /** How a notification is shown while the app is open. */
    public enum n { Notification }

    public static Builder b(Context context) {
        return new Builder();
    }

    /** Sets one tag on this install. */
    public static void a(String key, String value) {
        tags.put(key, value);
    }

    public static class Builder {
        public Builder a(n displayOption) {
            return this;
        }

        public Builder a(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        /** Starts the service. */
        public void a() {
            started = true;
        }
    }
}
