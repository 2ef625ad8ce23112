/*
 * Stand-in for the ad networks whose ids the ads config carries (banner, interstitial and native
 * units); their SDKs are not available here. It has no ad to give: every request ends with no fill.
 */
package adnetwork;

import android.content.Context;
import android.view.View;

public final class AdNetwork {

    /** Returns the ad's view, or null when there is no fill (always, here). */
    public static View request(Context context, String adUnitId) {
        return null;
    }
}
