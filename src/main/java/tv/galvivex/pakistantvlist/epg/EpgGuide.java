package tv.galvivex.pakistantvlist.epg;

import java.util.List;

import tv.galvivex.pakistantvlist.epg.model.Channel;
import tv.galvivex.pakistantvlist.epg.model.Program;

/**
 * The data shown by the EPG view: channels by index, each with its programmes in time order.
 */
public interface EpgGuide {

    Channel getChannel(int channelIndex);

    List<Program> getPrograms(int channelIndex);

    Program getProgram(int channelIndex, int programIndex);

    /**
     * Valid channel indexes run from 0 to one less than this count.
     */
    int getChannelCount();

    boolean hasChannels();
}
