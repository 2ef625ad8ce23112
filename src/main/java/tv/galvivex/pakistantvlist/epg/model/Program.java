/*
 * Holds one broadcast slot as a title with start and end times in milliseconds, and tests whether
 * the channel's current time falls within that slot.
 */
package tv.galvivex.pakistantvlist.epg.model;

import tv.galvivex.pakistantvlist.epg.support.EpgTimes;

public class Program {
    private final long startTime;
    private final long endTime;
    private final String title;

    public Program(long startTime, long endTime, String title) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Both bounds are inclusive, so when one slot ends at the same millisecond the next begins,
     * both report on air at that instant.
     */
    public boolean isOnAir(String channelTz) {
        long now = EpgTimes.nowInZone(channelTz).getMillis();
        return now >= startTime && now <= endTime;
    }
}
