package tv.galvivex.pakistantvlist.epg;

import tv.galvivex.pakistantvlist.epg.model.Channel;
import tv.galvivex.pakistantvlist.epg.model.Program;

/**
 * Receives taps on the EPG view. Indexes are those of the EpgGuide set on the view.
 */
public interface EPGClickListener {

    void onChannelClick(int channelIndex, Channel channel);

    /**
     * programmeIndex counts within the list the EpgGuide returns for channelIndex.
     */
    void onProgrammeClick(int channelIndex, int programmeIndex, Program programme);

    /**
     * Receives no index; what a refresh reloads is up to the implementation.
     */
    void onRefreshClick();
}
