package tv.galvivex.pakistantvlist.ads;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import tv.galvivex.pakistantvlist.ads.base.AdBase;
import tv.galvivex.pakistantvlist.state.AppState;

/**
 * Fills a banner container from the ad network; type 0 hides the container.
 */
public class AdLoader extends AdBase {

    Activity activity;
    LinearLayout container;
    int type;

    public AdLoader(Activity activity, Context context, LinearLayout container, int type) {
        this.activity = activity;
        this.container = container;
        this.type = type;
    }

    public AdLoader(Activity activity, Context context, RecyclerView list, LinearLayout container, int type) {
        this(activity, context, container, type);
    }

    public void load() {
        fill(activity, container, type, AppState.adsConfig.getAdmobBanner());
    }
}
