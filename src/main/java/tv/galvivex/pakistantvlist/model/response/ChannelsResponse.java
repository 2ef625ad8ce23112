/*
 * Maps a reply whose "data" array holds channels; getData is null if Gson finds no such member.
 */
package tv.galvivex.pakistantvlist.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.galvivex.pakistantvlist.api.model.Channel;

public class ChannelsResponse extends BaseResponse {
    @SerializedName("data")
    private List<Channel> data;

    public List<Channel> getData() {
        return data;
    }
}
