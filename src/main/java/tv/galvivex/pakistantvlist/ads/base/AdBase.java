package tv.galvivex.pakistantvlist.ads.base;

public abstract class AdBase {

    /**
     * Hook for subclasses to react once ads are loaded; does nothing here.
     */
    protected void onAdsLoaded() {}
}
