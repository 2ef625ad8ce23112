/*
 * Robolectric tests for the EPG timetable screen and the time helpers it uses. open() fetches the
 * ads config asynchronously through Retrofit, whose callback runs only while GuideFixture.waitFor
 * idles the main looper, and then builds the activity. The main test reads the EPG view's private
 * grid by reflection, compares it with the guide.json resource the server serves, and taps at
 * coordinates worked out from dp sizes the test takes as the layout's. timeRules checks the on-air
 * bounds, the elapsed time since midnight in the default and a named zone, and minute formatting.
 */
package tv.galvivex.pakistantvlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.GuideServer;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.epg.EPG;
import tv.galvivex.pakistantvlist.epg.EpgGuide;
import tv.galvivex.pakistantvlist.epg.model.Program;
import tv.galvivex.pakistantvlist.epg.support.EpgTimes;
import tv.galvivex.pakistantvlist.model.response.AdsConfigResponse;
import tv.galvivex.pakistantvlist.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class EpgTest {

    /**
     * Milliseconds per minute.
     */
    private static final long MIN = 60000;

    /** The stand-in's ads config (interstitial type 0), as the splash stores it. */
    private EPGActivity open() throws Exception {
        GuideFixture.server();
        // Cleared first so the wait below sees this fetch finish rather than a config left by an
        // earlier test.
        AppState.adsConfig = null;
        ApiClients.getTvApi().create(ApiService.class).fetchAdsConfig(ApiParams.getAppKey(), "app").enqueue(new Callback<AdsConfigResponse>() {
            public void onResponse(Call<AdsConfigResponse> c, Response<AdsConfigResponse> r) {
                // The page map is built before the config is published to AppState, so no reader
                // sees it without one.
                r.body().getData().buildPageMap();
                AppState.adsConfig = r.body().getData();
            }
            // A failed fetch leaves adsConfig null, so waitFor times out after ten seconds instead
            // of hanging.
            public void onFailure(Call<AdsConfigResponse> c, Throwable t) { }
        });
        GuideFixture.waitFor(() -> AppState.adsConfig != null);
        return start();
    }

    private static EPGActivity start() {
        return Robolectric.buildActivity(EPGActivity.class).setup().visible().get();
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static long midnight() {
        // Start of today in the default zone, in epoch milliseconds.
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void timetableShowsTodayAndOpensTheTappedChannel() throws Exception {
        EPGActivity activity = open();
        View overlay = activity.findViewById(R.id.customProgressDialog);
        // The overlay turning GONE marks the guide as loaded.
        GuideFixture.waitFor(() -> overlay.getVisibility() == View.GONE);
        EPG epg = activity.findViewById(R.id.epg);

        // The grid holds the server's channels in its order, each with its slots laid on today.
        Field field = EPG.class.getDeclaredField("epgData");
        field.setAccessible(true);
        EpgGuide grid = (EpgGuide) field.get(epg);
        JsonArray channels = JsonParser.parseReader(new InputStreamReader(GuideServer.class.getResourceAsStream("guide.json")))
                .getAsJsonObject().getAsJsonArray("channels");
        assertEquals(channels.size(), grid.getChannelCount());
        for (int i = 0; i < channels.size(); i++) {
            JsonObject channel = channels.get(i).getAsJsonObject();
            assertEquals(channel.get("channel_nameid").getAsString(), grid.getChannel(i).getChannelNameId());
            JsonArray slots = channel.getAsJsonArray("slots");
            List<Program> programs = grid.getPrograms(i);
            assertEquals(slots.size(), programs.size());
            for (int j = 0; j < slots.size(); j++) {
                JsonObject slot = slots.get(j).getAsJsonObject();
                assertEquals(slot.get("title").getAsString(), programs.get(j).getTitle());
                assertEquals(slot.get("start").getAsString(), EpgTimes.formatTime(programs.get(j).getStartTime()));
                // Every slot is laid on today, so none starts before local midnight.
                assertTrue(programs.get(j).getStartTime() >= midnight());
            }
        }

        // A tap at now on the third row lands on Star Drama's on-air cell: its schedule opens.
        float dp = activity.getResources().getDisplayMetrics().density;
        // Screen x of now: an 80 dp channel column plus 4 dp per minute since midnight, minus the
        // scroll; e.g. 10:30 is 630 minutes, 80 + 2520 = 2600 dp before scrolling.
        float nowX = 80 * dp + (System.currentTimeMillis() - midnight()) / (float) MIN * 4 * dp - epg.getScrollX();
        // Now must already be in view, so the grid has scrolled there on load.
        assertTrue(nowX > 80 * dp && nowX < epg.getWidth());
        // y is a 32 dp header plus two 64 dp rows plus half a row: the middle of row index 2.
        tap(epg, nowX, (32 + 2 * 64 + 32) * dp);
        Intent schedule = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgrammeListActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("Star Drama", schedule.getStringExtra("channel_name"));
        assertEquals("stardrama", schedule.getStringExtra("channel_nameid"));
        assertEquals(grid.getChannel(2).getChannelImage(), schedule.getStringExtra("channel_image"));

        // A tap on the last channel's name opens that channel; the corner brings now back in view.
        tap(epg, 40 * dp, (32 + 4 * 64 + 32) * dp);
        assertEquals("musichub", shadowOf(activity).getNextStartedActivity().getStringExtra("channel_nameid"));
        float nowScroll = epg.getScrollX();
        epg.scrollTo(0, 0);
        // (20 dp, 16 dp) falls in the top-left corner cell, which scrolls back to now; 8 dp of
        // slack allows for rounding.
        tap(epg, 20 * dp, 16 * dp);
        assertEquals(nowScroll, epg.getScrollX(), 8 * dp);
    }

    @Test
    public void serverFailureShowsAMessage() throws Exception {
        GuideServer server = GuideFixture.server();
        String key = server.key;
        server.key = "wrong";
        try {
            // Reset so the wait below only sees a toast from this test.
            ShadowToast.reset();
            EPGActivity activity = start();
            GuideFixture.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Server unreachable", ShadowToast.getTextOfLatestToast());
            // Unlike the list screens, this one stays open after a failure.
            assertFalse(activity.isFinishing());
        } finally {
            server.key = key;
        }
    }

    @Test
    public void timeRules() throws Exception {
        String tz = TimeZone.getDefault().getID();
        // Keep the next checks within one clock second: now is read to the second.
        while (System.currentTimeMillis() % 1000 > 500) {
            Thread.sleep(20);
        }
        // Truncated to whole seconds to match now, which is read to the second.
        long second = System.currentTimeMillis() / 1000 * 1000;
        // Both ends are inclusive: a slot starting or ending exactly now is on air, while one
        // second past either end is not.
        assertTrue(new Program(second, second + 30 * MIN, "starts now").isOnAir(tz));
        assertTrue(new Program(second - 30 * MIN, second, "ends now").isOnAir(tz));
        assertFalse(new Program(second - 30 * MIN, second - 1000, "ended").isOnAir(tz));
        assertFalse(new Program(second + 1000, second + 30 * MIN, "later").isOnAir(tz));

        // Two seconds of slack covers the time between the two clock reads.
        assertEquals(System.currentTimeMillis() - midnight(), EpgTimes.getElapsedMillisToday(tz), 2000);
        ZonedDateTime karachi = ZonedDateTime.now(ZoneId.of("Asia/Karachi"));
        assertEquals(karachi.toLocalTime().toSecondOfDay() * 1000L, EpgTimes.getElapsedMillisToday("Asia/Karachi"), 2000);

        assertEquals("00:00", EpgTimes.formatTime(midnight()));
        // 13:05:59 still prints "13:05": seconds are dropped, not rounded.
        assertEquals("13:05", EpgTimes.formatTime(midnight() + (13 * 60 + 5) * MIN + 59000));
        assertEquals("23:59", EpgTimes.formatTime(midnight() + 24 * 60 * MIN - 1));
    }
}
