/*
 * Maps a reply whose "data" array holds ChannelSchedule objects; getData is null if the member is
 * absent.
 */
package tv.galvivex.pakistantvlist.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.galvivex.pakistantvlist.api.model.ChannelSchedule;

public class ItemsResponse extends BaseResponse {
    @SerializedName("data")
    private List<ChannelSchedule> data;

    public List<ChannelSchedule> getData() {
        return data;
    }
}
