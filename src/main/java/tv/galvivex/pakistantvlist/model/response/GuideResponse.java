/*
 * Maps a reply whose "data" object carries two arrays at once, "programme" and "channel", so one
 * reply yields both lists through GuideData; either getter returns null when its member is absent.
 */
package tv.galvivex.pakistantvlist.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.galvivex.pakistantvlist.api.model.Channel;
import tv.galvivex.pakistantvlist.api.model.Programme;

public class GuideResponse extends BaseResponse {
    @SerializedName("data")
    private GuideData data;

    public GuideData getData() {
        return data;
    }

    public class GuideData {
        @SerializedName("programme")
        List<Programme> programmes;

        @SerializedName("channel")
        List<Channel> channels;

        public List<Programme> getProgrammes() {
            return programmes;
        }

        public List<Channel> getChannels() {
            return channels;
        }
    }
}
