/*
 * Stand-in for the crash-reporting framework, which is not available here: it accepts the kits
 * it is started with and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Returns nothing here, while Fabric.with returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
    }
}
