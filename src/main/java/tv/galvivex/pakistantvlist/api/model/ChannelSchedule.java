/*
 * Gson model pairing a channel's display data with its list of Programme entries; it has no
 * setters, so only deserialization fills it.
 */
package tv.galvivex.pakistantvlist.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelSchedule {

    @SerializedName("channel_name")
    private String channelName;

    @SerializedName("channel_image")
    private String channelImage;

    @SerializedName("channel_nameid")
    private String channelNameId;

    @SerializedName("programmes")
    private List<Programme> programmes;

    public ChannelSchedule() {}

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getChannelNameId() {
        return channelNameId;
    }

    /**
     * Returns the deserialized list itself, or null when the JSON had no programmes key.
     */
    public List<Programme> getProgrammes() {
        return programmes;
    }
}
