/*
 * Runs searches through SearchActivity and checks the result rows, the screens they open and the
 * favourite toggle. setUp loads the ads config, clears AppState.selectedIds so no favourites carry
 * over, then opens the screen visible. search() types the text and fires the keyboard's search
 * action, the same path as a tap on the IME key. The second test sends a blank query by hardware
 * Enter and counts toasts to show that no request went out.
 */
package tv.galvivex.pakistantvlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tv.galvivex.pakistantvlist.state.AppState;

/** Search through SearchActivity and GuideAdapter against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    SearchActivity screen;
    EditText query;

    @Before
    public void setUp() throws Exception {
        ChannelsTest.adsConfig();
        // Starts with no favourites, so the heart below begins empty and the saved list holds just
        // one id.
        AppState.selectedIds = new ArrayList();
        screen = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        query = screen.findViewById(R.id.edtSearch);
    }

    void search(String text) {
        query.setText(text);
        // Fires the search action directly on the field; no key event is involved.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchListsChannelsThenProgrammesUnderLabelsAndOpensSchedules() throws Exception {
        search("cricket");
        RecyclerView list = ChannelsTest.rows(screen);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(GuideFixture.texts(list.getChildAt(i)));
        }
        // Header rows separate the groups. Programme rows show their start time, title and a third
        // text.
        assertEquals(List.of(List.of("Channels"), List.of("Cricket Live"), List.of("Programmes"),
                List.of("15:00", "Cricket Roundup", "Sports"), List.of("09:00", "Cricket Tonight", "Sports")), rows);

        list.getChildAt(1).findViewById(R.id.boxChannel).performClick();
        ChannelsTest.opensSchedule(screen, "Cricket Live", "cricketlive");
        // A programme row opens the schedule of that programme's channel, here a different channel
        // from the one searched.
        list.getChildAt(3).findViewById(R.id.boxProgramme).performClick();
        ChannelsTest.opensSchedule(screen, "Prime News", "primenews");

        ImageView heart = list.getChildAt(1).findViewById(R.id.imgBookmark);
        heart.performClick();
        assertEquals(R.drawable.ic_favorite_full_gt, ChannelsTest.icon(heart));
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
        // Favourites are saved under "favorites" in the "tvguide" preferences, as a
        // comma-separated list of ids.
        assertEquals("40", screen.getSharedPreferences("tvguide", Context.MODE_PRIVATE).getString("favorites", null));
    }

    @Test
    public void emptyQueryIsRefusedAndSendsNothing() throws Exception {
        // Spaces alone count as an empty query.
        query.setText("  ");
        // a hardware Enter: one key down and one key up, one search
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("Type a channel or programme to search", ShadowToast.getTextOfLatestToast());
        // a request sent for it would come back 404 with an "error loading data" toast
        search("cricket");
        ChannelsTest.rows(screen);
        // The total of one covers both key events and the later search. A toast per key event, or
        // an error toast for a request with the blank text, would raise the count.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
