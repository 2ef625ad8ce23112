/*
 * Declares the HTTP calls made through Retrofit. Each method returns a Call that the caller runs,
 * and its relative path is resolved against the base URL of whichever client created the service.
 * Every call except fetchLocation sends a token in the Authorization header, and most put the apps
 * id in the first path segment. GET calls take their inputs from the path, while the two POST
 * calls send form-encoded fields.
 */
package tv.galvivex.pakistantvlist.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import tv.galvivex.pakistantvlist.api.model.GeoLocation;
import tv.galvivex.pakistantvlist.model.response.BaseResponse;
import tv.galvivex.pakistantvlist.model.response.ChannelsResponse;
import tv.galvivex.pakistantvlist.model.response.AdsConfigResponse;
import tv.galvivex.pakistantvlist.model.response.EntriesResponse;
import tv.galvivex.pakistantvlist.model.response.GuideResponse;
import tv.galvivex.pakistantvlist.model.response.ItemsResponse;
import tv.galvivex.pakistantvlist.model.response.ProgrammesResponse;

public interface ApiService {

    /**
     * Relative path with no leading slash and no header, so the request goes to json under the
     * base URL.
     */
    @GET("json")
    Call<GeoLocation> fetchLocation();

    /**
     * Retrofit throws IllegalArgumentException when a Path value is null, so appsId must be set
     * before any of these calls.
     */
    @GET("{apps_id}/channels")
    Call<ChannelsResponse> fetchChannels(@Header("Authorization") String token,
                                         @Path("apps_id") String appsId);

    /**
     * All favorite ids must be packed into the single ids string, because the template has only
     * one path segment for them.
     */
    @GET("{apps_id}/favorites/{ids}")
    Call<ChannelsResponse> fetchFavorites(@Header("Authorization") String token,
                                          @Path("apps_id") String appsId,
                                          @Path("ids") String ids);

    /**
     * Retrofit leaves form fields with a null value out of the body rather than sending them
     * empty.
     */
    @FormUrlEncoded
    @POST("insert/ads-impression")
    Call<BaseResponse> postAdsImpression(@Header("Authorization") String token,
                                         @Field("apps_id") String appsId,
                                         @Field("mag_ads_id") String magAdsId,
                                         @Field("ads_impression_email") String adsImpressionEmail);

    /**
     * Sends two credentials: the authorization argument goes in the header, while the separate
     * token argument is posted as an ordinary form field.
     */
    @FormUrlEncoded
    @POST("insert/user")
    Call<BaseResponse> postUser(@Header("Authorization") String authorization,
                                @Field("city_name") String cityName,
                                @Field("country_code") String countryCode,
                                @Field("region_code") String regionCode,
                                @Field("user_email") String userEmail,
                                @Field("apps_id") String appsId,
                                @Field("device_id") String deviceId,
                                @Field("ip_address") String ipAddress,
                                @Field("token") String token,
                                @Field("country") String country,
                                @Field("region") String region);

    @GET("{apps_id}/onair")
    Call<ProgrammesResponse> fetchOnAir(@Header("Authorization") String token,
                                        @Path("apps_id") String appsId);

    @GET("{apps_id}/{ch_id}/programmes_allday")
    Call<EntriesResponse> fetchAllDayProgrammes(@Header("Authorization") String token,
                                                @Path("apps_id") String appsId,
                                                @Path("ch_id") String channelId);

    @GET("{apps_id}/today")
    Call<ItemsResponse> fetchToday(@Header("Authorization") String token,
                                   @Path("apps_id") String appsId);

    @GET("{apps_id}/search/{query}")
    Call<GuideResponse> searchProgrammes(@Header("Authorization") String token,
                                         @Path("apps_id") String appsId,
                                         @Path("query") String query);

    @GET("{apps_id}/ads-config")
    Call<AdsConfigResponse> fetchAdsConfig(@Header("Authorization") String token,
                                         @Path("apps_id") String appsId);
}
