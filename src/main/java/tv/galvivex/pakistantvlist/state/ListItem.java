/*
 * Plain mutable list row that pairs an ItemType with the channel, programme or label it shows and
 * its position; ProgrammeListFragment fills in type, programme and position.
 */
package tv.galvivex.pakistantvlist.state;

import tv.galvivex.pakistantvlist.api.model.Channel;
import tv.galvivex.pakistantvlist.api.model.Programme;

public class ListItem {
    public int position = 0;
    public ItemType type = null;
    public Channel channel = null;
    public Programme programme = null;
    public String label = "";

    public enum ItemType {
        NOTHING(-1),
        ADS(0),
        CHANNEL(2),
        PROGRAMME(3),
        SEARCH(4),
        INDICATOR(5);

        private int code;

        ItemType(int code) {
            this.code = code;
        }
    }
}
