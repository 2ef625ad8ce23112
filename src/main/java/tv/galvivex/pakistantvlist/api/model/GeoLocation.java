/*
 * Gson model for a location lookup result, the type that fetchLocation in ApiService returns; it
 * has no setters, so values come only from deserialization.
 */
package tv.galvivex.pakistantvlist.api.model;

import com.google.gson.annotations.SerializedName;

public class GeoLocation {

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    /**
     * These serialized names are camel case, unlike the snake-case keys of the other models, and
     * must match the response exactly.
     */
    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("query")
    private String query;

    @SerializedName("region")
    private String region;

    @SerializedName("regionName")
    private String regionName;

    public GeoLocation() {}

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getQuery() {
        return query;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionName() {
        return regionName;
    }
}
