/*
 * Builds and caches three Retrofit clients, one per backend, each created on the first call to its
 * getter and reused after that. All three share one Gson setup. RequestDeserializer is registered
 * for its own class, and dates are read with the pattern yyyy-MM-dd HH:mm:ss, which is how
 * Programme's start and stop Date fields get parsed. Each base URL can be replaced through a JVM
 * system property and otherwise falls back to a built-in default.
 */
package tv.galvivex.pakistantvlist.api;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.gson.GsonConverterFactory;

import tv.galvivex.pakistantvlist.api.model.RequestDeserializer;

public class ApiClients {

    /**
     * Null until the matching getter first runs; the null check in each getter is the only place
     * these are assigned.
     */
    private static Retrofit tvApi;
    private static Retrofit appsApi;
    private static Retrofit geoApi;

    public static Retrofit getTvApi() {

        if(tvApi == null) {

            // Retrofit rejects a base URL whose path does not end in a slash, so an override that
            // has a path must keep the trailing slash.
            tvApi = new Retrofit.Builder()
                    .baseUrl(System.getProperty("tvguide.tv.url", "https://api.tvguide.example/tv/"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                                    .registerTypeAdapter(RequestDeserializer.class, new RequestDeserializer())
                                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .create()
                    ))
                    .build();
        }

        return tvApi;
    }

    public static Retrofit getAppsApi() {

        if(appsApi == null) {

            appsApi = new Retrofit.Builder()
                    .baseUrl(System.getProperty("tvguide.apps.url", "https://api.tvguide.example/apps/"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                                    .registerTypeAdapter(RequestDeserializer.class, new RequestDeserializer())
                                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .create()
                    ))
                    .build();
        }

        return appsApi;
    }

    public static Retrofit getGeoApi() {

        if(geoApi == null) {

            geoApi = new Retrofit.Builder()
                    .baseUrl(System.getProperty("tvguide.geo.url", "http://ip-api.com"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                                    .registerTypeAdapter(RequestDeserializer.class, new RequestDeserializer())
                                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .create()
                    ))
                    .build();
        }

        return geoApi;
    }
}
