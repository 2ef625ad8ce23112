/*
 * Checks the application's start-up: set-up done when the application is created, then the splash
 * screen fetching config and favourites, posting the install, and moving to home. A second splash
 * run with a key the server rejects shows a message and stays open. A second test calls the on-air
 * endpoint directly to check that dates parse against the device's current time. Both tests share
 * the GuideFixture server.
 */
package tv.galvivex.pakistantvlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.GuideServer;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Application set-up, then splash -> home with the config, favourites and install posted; a wrong key stops at a message. */
    @Test
    public void startOpensHomeOrTellsServerUnreachable() throws Exception {
        // The server object is kept to read its recorded inserts and to change its key.
        GuideServer server = GuideFixture.server();
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals(Typeface.createFromAsset(app.getAssets(), "tw.ttf"), Typeface.MONOSPACE);
        // The tag is set when the application is created, before any activity exists.
        assertEquals("Pakistan TV Guide", OneSignal.tags.get("app"));
        // commit() writes synchronously, so the splash reads the favourites when it starts.
        app.getSharedPreferences("tvguide", Context.MODE_PRIVATE).edit().putString("favorites", "12,40").commit();
        // Cleared so that a config present afterwards can only have come from the splash's fetch.
        AppState.adsConfig = null;

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideFixture.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means a missing extra would fail this check.
        assertFalse(next.getBooleanExtra("fc", true));
        assertEquals(server.baseUrl() + "/privacy", AppState.adsConfig.getPpLink());
        // The saved "12,40" is split on commas into AppState.selectedIds.
        assertEquals(Arrays.asList("12", "40"), AppState.selectedIds);
        // The install post is the last insert the server recorded. Only its leading location
        // fields and trailing names are fixed; the fields between vary.
        String user = server.inserts.get(server.inserts.size() - 1);
        assertTrue(user, user.startsWith("insert/user city_name=Lahore&country_code=PK&region_code=PB&"));
        assertTrue(user, user.endsWith("&country=Pakistan&region=Punjab"));

        server.key = "another-key";
        try {
            SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // On failure the splash does not finish, so the wait is for the toast instead.
            GuideFixture.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Server unreachable", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(failed).getNextStartedActivity());
            assertFalse(failed.isFinishing());
        } finally {
            // Puts back the key the server accepts, so later tests can reach it.
            server.key = "tvg-app-key-2024";
        }
    }

    /** A call parses through the project's Gson converter, dates in the server's wall clock. */
    @Test
    public void onAirParsesDatesSoEachProgrammeAirsNow() throws Exception {
        GuideFixture.server();
        List<Programme> onAir = ApiClients.getTvApi().create(ApiService.class)
                .fetchOnAir(ApiParams.getAppKey(), "any").execute().body().getData();
        Date now = new Date();
        assertEquals(5, onAir.size());
        for (Programme p : onAir) {
            // Each programme satisfies start <= now < stop.
            assertFalse(p.getTitle(), p.getStart().after(now));
            assertTrue(p.getTitle(), now.before(p.getStop()));
        }
    }
}
