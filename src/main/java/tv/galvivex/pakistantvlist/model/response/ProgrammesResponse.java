/*
 * Maps a reply whose "data" array holds Programme objects; getData is null if the member is
 * absent.
 */
package tv.galvivex.pakistantvlist.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.galvivex.pakistantvlist.api.model.Programme;

public class ProgrammesResponse extends BaseResponse {
    @SerializedName("data")
    private List<Programme> data;

    public List<Programme> getData() {
        return data;
    }
}
