/*
 * Robolectric tests for the home screen, the web page screen and the per-page ad flags. home()
 * fetches the ads config from the GuideServer synchronously, builds its page map and resets
 * AppState.counter before building MainActivity, so every home test starts from the same state.
 * The house-ad test edits the server's config JSON in place and restores it in finally, because
 * one server serves the whole run. started() idles the main looper before popping the next started
 * intent, naming it by its short class name or, when there is no component, by its action and
 * data.
 */
package tv.galvivex.pakistantvlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.GuideServer;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.AdsConfig;
import tv.galvivex.pakistantvlist.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The ads config fetched as the splash does; counter 0, so the home screen reads page 1. */
    private static MainActivity home() throws Exception {
        AdsConfig config = ApiClients.getTvApi().create(ApiService.class)
                .fetchAdsConfig(ApiParams.getAppKey(), "any").execute().body().getData();
        config.buildPageMap();
        AppState.adsConfig = config;
        AppState.counter = 0;
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fc", false)).setup().get();
    }

    private static String started(MainActivity home) {
        // Idling first lets starts posted to the main looper happen before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The link intent has no component, so it is named by action and data, e.g.
        // "android.intent.action.VIEW <base>/promo".
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getDataString();
    }

    /** Config types 0: a card runs AdLauncher, which ends at once and opens the list; Back exits. */
    @Test
    public void channelCardOpensListAfterAdStepAndBackCloses() throws Exception {
        GuideFixture.server();
        MainActivity home = home();
        LinearLayout banner = home.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner container is shown but holds no child view.
        assertEquals(0, banner.getChildCount());

        home.findViewById(R.id.boxChannel).performClick();
        assertEquals(".ChannelListActivity", started(home));
        // The card's ad step must not leave the progress dialog showing.
        assertFalse(home.progressDialog.isShowing());

        home.onBackPressed();
        // Idled so the finish that Back triggers has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.progressDialog.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.customProgressDialog).getVisibility());
        assertTrue(home.isFinishing());
    }

    /** The web page: the title extra in the action bar, the url extra loaded, up goes back. */
    @Test
    public void webPageShowsTitleLoadsUrlAndUpCloses() throws Exception {
        String url = GuideFixture.server().baseUrl() + "/privacy";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class)
                .putExtra("title", "Privacy Policy").putExtra("url", url);
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // The title is checked on the platform action bar.
        assertEquals("Privacy Policy", page.getActionBar().getTitle());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wvPP)).getLastLoadedUrl());
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    /** With interstitials on, a card shows the house ad; its tap opens the link and posts the impression; no house ad: no dialog. */
    @Test
    public void houseAdTapOpensLinkAndPostsImpression() throws Exception {
        GuideServer server = GuideFixture.server();
        // The house ad is saved and interstitials switched on here, then both are put back in
        // finally so later tests see the original config.
        JsonElement houseAd = server.config.get("mag_interstitial");
        server.config.addProperty("interstitial_type", "1");
        try {
            MainActivity home = home();
            home.findViewById(R.id.boxChannel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's only text is its Close button.
            assertEquals(Arrays.asList("Close"), GuideFixture.texts(ad.getWindow().getDecorView()));

            // The count before the tap marks where this tap's record will appear.
            int posted = server.inserts.size();
            ((ViewGroup) ad.findViewById(android.R.id.custom)).getChildAt(0).performClick();
            // The impression is posted asynchronously, so the test waits for the server to record
            // it.
            GuideFixture.waitFor(() -> server.inserts.size() > posted);
            assertEquals("insert/ads-impression apps_id=tv.galvivex.pakistantvlist&mag_ads_id=3&ads_impression_email=",
                    server.inserts.get(posted));
            assertEquals(".ChannelListActivity", started(home));
            // The list screen is started before the link is opened.
            assertEquals("android.intent.action.VIEW " + server.baseUrl() + "/promo", started(home));
            assertFalse(ad.isShowing());

            server.config.remove("mag_interstitial");
            home = home();
            home.findViewById(R.id.boxTimetable).performClick();
            assertEquals(".EPGActivity", started(home));
            // With no house ad the card goes straight on: the latest dialog is the loading
            // ProgressDialog, not an AlertDialog.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        } finally {
            server.config.addProperty("interstitial_type", "0");
            server.config.add("mag_interstitial", houseAd);
        }
    }

    /** AdsConfig.getPage: a known page keeps its flags, a global "0" turns a kind off everywhere, an unknown page takes the globals. */
    @Test
    public void pageFlagRules() {
        AdsConfig config = new Gson().fromJson("{banner_type:'2',interstitial_type:'0',native_type:'1',"
                + "ads_page:[{page:'1',banner:'1',interstitial:'1',native:'0'}]}", AdsConfig.class);
        config.buildPageMap();
        AdsConfig.AdsPage known = config.getPage(1);
        AdsConfig.AdsPage unknown = config.getPage(9);
        // Page 1 keeps banner 1 and native 0, but the global interstitial "0" forces its
        // interstitial 1 to 0, giving [1, 0, 0]; page 9 has no entry and takes the globals [2, 0,
        // 1].
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(known.getBannerFlag(), known.getInterstitialFlag(), known.getNativeFlag()));
        assertEquals(Arrays.asList(2, 0, 1), Arrays.asList(unknown.getBannerFlag(), unknown.getInterstitialFlag(), unknown.getNativeFlag()));
    }
}
