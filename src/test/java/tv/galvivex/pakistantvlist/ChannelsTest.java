/*
 * Robolectric tests for the channel list, favourites and on-air screens, run against the
 * GuideServer that GuideFixture starts once for the whole run. Before each test the ads config is
 * fetched and stored in AppState, so it is in place before any activity is built. Each test sets
 * the shared AppState fields (selectedIds, adsConfig) before building its activity, then waits on
 * the paused main looper for the RecyclerView to fill. It then checks row texts, icon resources,
 * saved preferences and the next started activity.
 */
package tv.galvivex.pakistantvlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.state.AppState;

/** The channel list, favourites and on air now against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * The API clients keep the first base address they are built with, so GuideFixture.server()
     * must have run before this is first called; adsConfig() does that.
     */
    static ApiService api() {
        return ApiClients.getTvApi().create(ApiService.class);
    }

    static String appsId() {
        return ApiParams.getDeviceId(RuntimeEnvironment.getApplication());
    }

    /** The ads config as the splash keeps it (its interstitial type is 0: no ad, go on at once). */
    static void adsConfig() throws Exception {
        GuideFixture.server();
        // execute() runs the call synchronously on the test thread, so no looper idling is needed
        // here, unlike the screens' own enqueued calls.
        AppState.adsConfig = api().fetchAdsConfig(ApiParams.getAppKey(), appsId()).execute().body().getData();
        // The page map must be built before any page lookup, as pageFlagRules in HomeTest relies
        // on too.
        AppState.adsConfig.buildPageMap();
    }

    static RecyclerView rows(Activity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Returns as soon as one row is laid out, so callers that need an exact count still assert
        // it themselves.
        GuideFixture.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    static int icon(ImageView view) {
        // Compares icons by the drawable resource id the ImageView was given, so assertions can
        // use R.drawable constants directly.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void opensSchedule(Activity from, String name, String nameId) throws Exception {
        // Each call pops one recorded intent, so a test that starts two activities must read them
        // in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ProgrammeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("channel_name"));
        assertEquals(nameId, next.getStringExtra("channel_nameid"));
        // The image extra is built from the server's base address, e.g. nameId "cricketlive" gives
        // <base>/img/cricketlive.png.
        assertEquals(GuideFixture.server().baseUrl() + "/img/" + nameId + ".png", next.getStringExtra("channel_image"));
    }

    @Before
    public void setUp() throws Exception {
        adsConfig();
    }

    @Test
    public void channelListShowsChannelsTogglesHeartAndOpensSchedule() throws Exception {
        // Fetched directly so row texts can be compared with the same data the screen receives.
        List<Programme> onAir = api().fetchOnAir(ApiParams.getAppKey(), appsId()).execute().body().getData();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tvguide", Context.MODE_PRIVATE);
        // Favourites live both in preferences as a comma-separated id string and in
        // AppState.selectedIds; both are set so the screen and storage start from the same "12".
        prefs.edit().putString("favorites", "12").commit();
        AppState.selectedIds = new ArrayList(List.of("12"));
        ChannelListActivity screen = Robolectric.buildActivity(ChannelListActivity.class).setup().visible().get();
        RecyclerView list = rows(screen);
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < 5; i++) {
            Programme now = onAir.get(i);
            assertEquals(List.of(now.getChannelName(), "On air now : " + now.getTitle()), GuideFixture.texts(list.getChildAt(i)));
        }
        assertEquals(R.drawable.ic_tv_white, icon(list.getChildAt(1).findViewById(R.id.imgChannel)));
        // Row 0 shows a full heart because its channel's id "12" was preselected; row 1 starts
        // with the line heart.
        assertEquals(R.drawable.ic_favorite_full_gt, icon(list.getChildAt(0).findViewById(R.id.imgBookmark)));

        ImageView heart = list.getChildAt(1).findViewById(R.id.imgBookmark);
        heart.performClick();
        assertEquals(R.drawable.ic_favorite_full_gt, icon(heart));
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
        // Row 1's channel id "40" is appended to the saved string: "12" becomes "12,40"; the
        // second tap takes it out again.
        assertEquals("12,40", prefs.getString("favorites", null));
        heart.performClick();
        assertEquals(R.drawable.ic_favorite_line_gt, icon(heart));
        assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("12", prefs.getString("favorites", null));

        list.getChildAt(1).findViewById(R.id.boxChannel).performClick();
        opensSchedule(screen, "Cricket Live", "cricketlive");
        shadowOf(screen).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The up button finishes the screen rather than starting another.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void favoritesAsksForOneWhenNoneSavedAndListsTheSavedOnes() throws Exception {
        AppState.selectedIds = new ArrayList();
        FavoritesActivity empty = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have no favorite channel", shadowOf(dialog).getTitle());
        // The looper must be idled after the click so the dialog's finish of the activity actually
        // runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.isFinishing());

        AppState.selectedIds = new ArrayList(List.of("12", "40"));
        FavoritesActivity saved = Robolectric.buildActivity(FavoritesActivity.class).setup().visible().get();
        // Rows follow the order of selectedIds: "12" then "40".
        assertEquals(List.of("Prime News", "Cricket Live"), GuideFixture.texts(rows(saved)));
    }

    @Test
    public void onAirShowsElapsedMinutesOfEachSlotAndOpensSchedule() throws Exception {
        OnAirActivity screen = Robolectric.buildActivity(OnAirActivity.class).setup().visible().get();
        RecyclerView list = rows(screen);
        assertEquals(5, AppState.programmes.size());
        long now = System.currentTimeMillis();
        for (int i = 0; i < list.getChildCount(); i++) {
            Programme p = AppState.programmes.get(i);
            View row = list.getChildAt(i);
            assertEquals(List.of(p.getChannelName(), p.getTitle(), p.getCategory(), p.formatStartTime(), p.formatStopTime()), GuideFixture.texts(row));
            ProgressBar bar = row.findViewById(R.id.pbTime);
            // The bar's maximum is the slot length in minutes and its progress the minutes since
            // the slot began, e.g. a 20:00–21:00 slot read at 20:25 gives max 60 and progress 25;
            // the delta of 1 covers a minute boundary between binding and reading now.
            assertEquals((p.getStop().getTime() - p.getStart().getTime()) / 60000, bar.getMax());
            assertEquals((now - p.getStart().getTime()) / 60000, bar.getProgress(), 1);
        }
        // Row index 2 is expected to be Star Drama.
        list.getChildAt(2).findViewById(R.id.boxOnAir).performClick();
        opensSchedule(screen, "Star Drama", "stardrama");
    }

    @Test
    public void listScreensCloseOnNon200() throws Exception {
        String key = GuideFixture.server().key;
        // A wrong key makes the server refuse each request; the finally block puts the key back
        // because every later test shares this one server.
        GuideFixture.server().key = "wrong";
        AppState.selectedIds = new ArrayList(List.of("12"));
        try {
            closes(ChannelListActivity.class, "error loading data");
            closes(FavoritesActivity.class, "No Favorites");
            closes(OnAirActivity.class, "error loading data");
        } finally {
            GuideFixture.server().key = key;
        }
    }

    @Test
    public void screensLeftWhileLoadingCloseTheirLoadingDialog() throws Exception {
        AppState.selectedIds = new ArrayList(List.of("12"));
        Intent in = new Intent().putExtra("title", "Privacy Policy").putExtra("url", GuideFixture.server().baseUrl());
        for (Class<? extends Activity> screen : List.of(ChannelListActivity.class, FavoritesActivity.class, OnAirActivity.class, PrivacyPolicyActivity.class)) {
            // Only create() is run, so each screen's load is still in flight when it is destroyed;
            // the same intent serves all four, carrying the title and url extras
            // PrivacyPolicyActivity reads.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, in).create();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            controller.destroy();
            // The screen's name is the assertion message, so a failure names the screen that left
            // its dialog showing.
            assertFalse(screen.getSimpleName(), loading.isShowing());
        }
        // The answers that come late find no dialog to close.
        Thread.sleep(500);
        // Idling after the pause runs those late callbacks inside this test, where their effects
        // are seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void closes(Class<? extends Activity> screen, String toast) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Finishing is triggered from the request's callback, so the test waits for it before
        // reading the toast.
        GuideFixture.waitFor(activity::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
