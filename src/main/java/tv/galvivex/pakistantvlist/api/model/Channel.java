/*
 * Gson model for one channel entry; fields are set from the JSON keys named in the annotations,
 * and each getter returns null when its key was missing.
 */
package tv.galvivex.pakistantvlist.api.model;

import com.google.gson.annotations.SerializedName;

public class Channel {

    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("channel_name")
    private String channelName;

    @SerializedName("channel_image")
    private String channelImage;

    @SerializedName("channel_nameid")
    private String channelNameId;

    /**
     * Kept as the raw string from the JSON; nothing here parses it.
     */
    @SerializedName("programme_on_air")
    private String programmeOnAir;

    public Channel() {}

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getChannelNameId() {
        return channelNameId;
    }

    public String getProgrammeOnAir() {
        return programmeOnAir;
    }
}
