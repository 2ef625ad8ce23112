package tv.galvivex.pakistantvlist.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.galvivex.pakistantvlist.R;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.AdsConfig;
import tv.galvivex.pakistantvlist.model.response.BaseResponse;
import tv.galvivex.pakistantvlist.state.AppState;

/**
 * Shows an interstitial, then calls onAdClosed. Type 0 shows none; any other type shows the
 * config's house interstitial, or none when the config has no house ad. With exit set, the
 * activity is finished once the interstitial has ended.
 */
public class AdLauncher {

    Activity activity;
    Context context;
    boolean exit;
    RelativeLayout overlay;
    ProgressDialog progress;
    int type;

    public AdLauncher(Activity activity, Context context, boolean exit, RelativeLayout overlay, ProgressDialog progress, int type) {
        this.activity = activity;
        this.context = context;
        this.exit = exit;
        this.overlay = overlay;
        this.progress = progress;
        this.type = type;
    }

    public void show() {
        final AdsConfig.MagAd magAd = AppState.adsConfig.getMagInterstitial();
        if (type == 0 || magAd == null) {
            end();
            return;
        }
        progress.dismiss();

        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        Glide.with(context).load(magAd.getMagAdsImage()).placeholder(R.mipmap.ic_launcher).into(image);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(image)
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        end();
                    }
                })
                .create();

        // A tap on the ad opens its link, counts an impression and ends the interstitial.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClients.getAppsApi().create(ApiService.class)
                        .postAdsImpression(ApiParams.getAppKey(), ApiParams.getDeviceId(context), magAd.getMagAdsId(), "")
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                            }
                        });
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(magAd.getMagAdsLink())));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void end() {
        progress.dismiss();
        overlay.setVisibility(View.GONE);
        onAdClosed();
        if (exit) {
            activity.finish();
        }
    }

    /**
     * Called once the interstitial has ended; callers override it to go on.
     */
    public void onAdClosed() {
    }
}
