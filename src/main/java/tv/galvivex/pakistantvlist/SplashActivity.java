package tv.galvivex.pakistantvlist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.AdsConfig;
import tv.galvivex.pakistantvlist.api.model.GeoLocation;
import tv.galvivex.pakistantvlist.model.response.BaseResponse;
import tv.galvivex.pakistantvlist.model.response.AdsConfigResponse;
import tv.galvivex.pakistantvlist.state.AppState;

/**
 * Start screen: restores the saved favourites, loads the ads config, registers the install, then
 * opens the home screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The channel adapters save the favourites as comma-joined ids, e.g. "12,40".
        AppState.selectedIds.clear();
        for (String id : getSharedPreferences("tvguide", MODE_PRIVATE).getString("favorites", "").split(",")) {
            if (!id.equals("")) {
                AppState.selectedIds.add(id);
            }
        }

        ApiClients.getTvApi().create(ApiService.class).fetchAdsConfig(ApiParams.getAppKey(), ApiParams.getDeviceId(this)).enqueue(new Callback<AdsConfigResponse>() {
            @Override
            public void onResponse(Call<AdsConfigResponse> call, Response<AdsConfigResponse> response) {
                if (response.code() == 200) {
                    AdsConfig config = response.body().getData();
                    config.buildPageMap();
                    AppState.adsConfig = config;
                    registerInstall();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<AdsConfigResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Server unreachable", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Looks up where this install is and posts it with the device id; the home screen opens
     * whatever the outcome.
     */
    void registerInstall() {
        ApiClients.getGeoApi().create(ApiService.class).fetchLocation().enqueue(new Callback<GeoLocation>() {
            @Override
            public void onResponse(Call<GeoLocation> call, Response<GeoLocation> response) {
                postUser(response.body() != null ? response.body() : new GeoLocation());
            }

            @Override
            public void onFailure(Call<GeoLocation> call, Throwable t) {
                postUser(new GeoLocation());
            }
        });
    }

    void postUser(GeoLocation location) {
        String deviceId = ApiParams.getDeviceId(this);
        ApiClients.getAppsApi().create(ApiService.class).postUser(ApiParams.getAppKey(), location.getCity(), location.getCountryCode(),
                location.getRegion(), "", deviceId, deviceId, location.getQuery(), ApiParams.getAppKey(),
                location.getCountry(), location.getRegionName()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                openMain();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                openMain();
            }
        });
    }

    void openMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("fc", false);
        startActivity(mainIntent);
        finish();
    }
}
