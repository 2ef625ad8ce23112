package tv.galvivex.pakistantvlist.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import tv.galvivex.pakistantvlist.ads.base.AdBase;
import tv.galvivex.pakistantvlist.state.AppState;

/**
 * Fills a native ad container from the ad network; type 0 hides the container.
 */
public class NativeAdLoader extends AdBase {

    Activity activity;
    RelativeLayout container;
    int type;

    public NativeAdLoader(Activity activity, Context context, RelativeLayout container, int type) {
        this.activity = activity;
        this.container = container;
        this.type = type;
    }

    public void load() {
        fill(activity, container, type, AppState.adsConfig.getAdmobMidrangeBanner());
    }
}
