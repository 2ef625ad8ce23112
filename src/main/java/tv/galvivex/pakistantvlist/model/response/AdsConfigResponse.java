/*
 * Wraps a JSON reply whose "data" member holds one AdsConfig, read back through getData.
 */
package tv.galvivex.pakistantvlist.model.response;

import com.google.gson.annotations.SerializedName;

import tv.galvivex.pakistantvlist.api.model.AdsConfig;

public class AdsConfigResponse extends BaseResponse {
    @SerializedName("data")
    private AdsConfig data;

    public AdsConfig getData() {
        return data;
    }
}
