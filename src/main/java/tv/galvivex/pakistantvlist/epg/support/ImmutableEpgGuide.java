/*
 * Read-only EpgGuide over a map of channels to schedules. The map is copied into two parallel
 * lists, so one channel index selects both the Channel and its programme list.
 */
package tv.galvivex.pakistantvlist.epg.support;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import tv.galvivex.pakistantvlist.epg.EpgGuide;
import tv.galvivex.pakistantvlist.epg.model.Channel;
import tv.galvivex.pakistantvlist.epg.model.Program;

public class ImmutableEpgGuide implements EpgGuide {
    private List<Channel> channels = Lists.newArrayList();
    private List<List<Program>> schedules = Lists.newArrayList();

    public ImmutableEpgGuide(Map<Channel, List<Program>> schedulesByChannel) {
        // Index i in channels pairs with index i in schedules because keySet and values walk the
        // same map in the same order. Guide order therefore follows the iteration order of the
        // given map.
        channels = Lists.newArrayList(schedulesByChannel.keySet());
        schedules = Lists.newArrayList(schedulesByChannel.values());
    }

    @Override
    public Channel getChannel(int channelIndex) {
        // An index outside 0 to getChannelCount()-1 throws IndexOutOfBoundsException.
        return channels.get(channelIndex);
    }

    @Override
    public List<Program> getPrograms(int channelIndex) {
        return schedules.get(channelIndex);
    }

    @Override
    public Program getProgram(int channelIndex, int programIndex) {
        return schedules.get(channelIndex).get(programIndex);
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public boolean hasChannels() {
        return !channels.isEmpty();
    }
}
