package tv.galvivex.pakistantvlist.epg.model;

/**
 * A channel row of the EPG. Equality is identity, so two channels with the same fields stay
 * separate entries.
 */
public class Channel {
    private final String channelImage;
    private final String channelName;
    private final String channelNameId;

    /**
     * Arguments are stored as given, null included; nothing checks or copies them.
     */
    public Channel(String channelImage, String channelName, String channelNameId) {
        this.channelImage = channelImage;
        this.channelName = channelName;
        this.channelNameId = channelNameId;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelNameId() {
        return channelNameId;
    }
}
