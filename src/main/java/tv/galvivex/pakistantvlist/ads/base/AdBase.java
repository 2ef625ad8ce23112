package tv.galvivex.pakistantvlist.ads.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adnetwork.AdNetwork;

public abstract class AdBase {

    /**
     * Hook for subclasses to react once ads are loaded; does nothing here.
     */
    protected void onAdsLoaded() {}

    /**
     * Fills the container with an ad of the given unit from the ad network; type 0 hides the
     * container instead.
     */
    protected void fill(Context context, ViewGroup container, int type, String adUnitId) {
        if (type == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        View ad = AdNetwork.request(context, adUnitId);
        if (ad != null) {
            container.addView(ad);
            onAdsLoaded();
        }
    }
}
