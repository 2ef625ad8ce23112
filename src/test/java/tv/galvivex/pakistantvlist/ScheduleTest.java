/*
 * Drives the channel schedule and the programme detail screens under Robolectric against the
 * server from GuideFixture, checking rows, colours, labels, alarms, notifications and the intents
 * that get started. setUp runs before each test. It moves the device clock to real time and loads
 * the ads config into AppState before any activity is built. Schedule tests start
 * ProgrammeListActivity with channel extras and wait for its progress view to hide before reading
 * pager pages. Detail tests go through openDetail, which fills AppState.programmes and
 * AppState.selectedText first, since the detail intent carries only a position into that list. One
 * test changes the shared server's key and restores it in a finally block.
 */
package tv.galvivex.pakistantvlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tv.galvivex.pakistantvlist.adapter.DayPagerAdapter;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.DailySchedule;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.services.NotifService;
import tv.galvivex.pakistantvlist.state.AppState;

/** The channel schedule, the programme detail, the programme actions and the day labels. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * The Robolectric application, used for the device id and for the alarm and notification
     * system services.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Built in setUp. Its calls run synchronously with execute(), so each result is ready before
     * the assertions that follow.
     */
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        // Called for its side effect only; the returned server object is not needed in setUp.
        GuideFixture.server();
        // The device clock at the stand-in's time (Robolectric's starts in 1970).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        api = ApiClients.getTvApi().create(ApiService.class);
        // As the splash does; the stand-in's interstitial types are 0.
        AppState.adsConfig = api.fetchAdsConfig(ApiParams.getAppKey(), ApiParams.getDeviceId(ctx)).execute().body().getData();
        // Runs the same post-fetch step on the config, so it is complete before any test starts an
        // activity.
        AppState.adsConfig.buildPageMap();
    }

    @Test
    public void scheduleOpensOnTodayAtTheOnAirRowAndOpensAProgramme() throws Exception {
        Intent in = new Intent().putExtra("channel_name", "Cricket Live").putExtra("channel_nameid", "cricketlive").putExtra("channel_image", "logo");
        // visible() gives the views a layout, which the later getLeft, getScrollX and getTop
        // checks depend on.
        ProgrammeListActivity a = Robolectric.buildActivity(ProgrammeListActivity.class, in).setup().visible().get();
        // Polls until the progress view is gone, which is taken as the schedule having loaded into
        // the pager.
        GuideFixture.waitFor(() -> a.findViewById(R.id.customProgressDialog).getVisibility() == View.GONE);
        // Runs main-looper tasks posted with delays of up to one second, so the list has settled
        // before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = a.findViewById(R.id.pager);
        TextView day = a.findViewById(R.id.txtDay);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Today", day.getText().toString());

        // The page on screen is today's; its on-air row is the last one started by now.
        View page = null;
        // The pager also holds neighbouring pages off screen. The visible page is the child whose
        // left edge equals the pager's scroll offset; for example, with width W and today current,
        // scrollX is W.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Zero-padded 24-hour strings sort in time order, so compareTo works as a time comparison,
        // e.g. "05:00" <= "05:30".
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        int onAir = -1;
        // Keeps the last visible row whose start is not after now, assuming rows run in start
        // order. If rows start at 05:00, 06:00 and 09:00 and it is 07:10, onAir is 1.
        for (int r = 0; r < list.getChildCount(); r++) {
            if (((TextView) list.getChildAt(r).findViewById(R.id.txtProgrammeStart)).getText().toString().compareTo(now) <= 0) {
                onAir = r;
            }
        }
        // Only the on-air row uses the accent background with a black title; every other visible
        // row uses list_color with a white title.
        for (int r = 0; r < list.getChildCount(); r++) {
            View row = list.getChildAt(r);
            int bg = a.getResources().getColor(r == onAir ? R.color.colorAccent : R.color.list_color);
            int fg = a.getResources().getColor(r == onAir ? R.color.black : R.color.white);
            assertEquals(bg, ((ColorDrawable) row.getBackground()).getColor());
            assertEquals(fg, ((TextView) row.findViewById(R.id.txtTitle)).getCurrentTextColor());
        }

        View row = list.getChildAt(onAir);
        // The on-air row lies fully inside the list's bounds, so the list scrolled to it when it
        // opened.
        assertTrue(row.getTop() >= 0 && row.getBottom() <= list.getHeight());
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // A child index counts from the first visible row, so the adapter position adds that
        // offset. For example, first visible 3 plus child 2 gives 5.
        int position = list.getFirstVisiblePosition() + onAir;
        assertEquals(ProgrammeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(position, next.getIntExtra("position", -1));
        assertEquals("Cricket Live", next.getStringExtra("channel_name"));
        // The clicked row's title matches AppState.programmes at the passed position, so the click
        // left the day's list in AppState for the detail screen.
        assertEquals(((TextView) row.findViewById(R.id.txtTitle)).getText().toString(), AppState.programmes.get(position).getTitle());
        assertEquals("Today", AppState.selectedText);

        // Changing the page updates the day label without any click.
        pager.setCurrentItem(0);
        assertEquals("Yesterday", day.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("Tomorrow", day.getText().toString());
    }

    @Test
    public void scheduleFailureShowsAMessageAndCloses() throws Exception {
        // The server's key is shared by every test, so it is saved here and restored in the
        // finally block below.
        String key = GuideFixture.server().key;
        // With a key the server does not accept, the schedule fetch fails.
        GuideFixture.server().key = "wrong";
        try {
            Intent in = new Intent().putExtra("channel_name", "Cricket Live").putExtra("channel_nameid", "cricketlive");
            ProgrammeListActivity a = Robolectric.buildActivity(ProgrammeListActivity.class, in).setup().get();
            // The failure path finishes the activity; waitFor polls until it does.
            GuideFixture.waitFor(a::isFinishing);
            assertEquals("error loading data", ShadowToast.getTextOfLatestToast());
        } finally {
            GuideFixture.server().key = key;
        }
    }

    @Test
    public void scheduleAndDetailPagesAreRebuiltWhenTheSystemRecreatesThem() throws Exception {
        Intent in = new Intent().putExtra("channel_name", "Cricket Live").putExtra("channel_nameid", "cricketlive");
        // The controller is kept, rather than the activity, so recreate() can replace the instance
        // later; get() then returns the new one.
        ActivityController<ProgrammeListActivity> schedule = Robolectric.buildActivity(ProgrammeListActivity.class, in).setup().visible();
        GuideFixture.waitFor(() -> schedule.get().findViewById(R.id.customProgressDialog).getVisibility() == View.GONE);
        // Destroys and rebuilds the activity. The wait that follows covers the new instance
        // loading its pages again.
        schedule.recreate();
        GuideFixture.waitFor(() -> schedule.get().findViewById(R.id.customProgressDialog).getVisibility() == View.GONE);
        ViewPager pager = schedule.get().findViewById(R.id.pager);
        assertTrue(pager.getChildCount() > 0);
        // Every page the pager holds after recreation has rows, not only the current one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(((RecyclerView) pager.getChildAt(i).findViewById(R.id.recycler_view)).getChildCount() > 0);
        }

        ActivityController<ProgrammeActivity> detail = openDetail(1);
        // Rebuilds the detail screen. idle() lets the new pager attach its pages before they are
        // read.
        detail.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = detail.get().findViewById(R.id.contentPager);
        List<String> titles = new ArrayList<>();
        // Titles are gathered from all attached pages, since only the presence of position 1's
        // page is checked.
        for (int i = 0; i < pages.getChildCount(); i++) {
            titles.add(((TextView) pages.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        assertTrue(titles.contains(AppState.programmes.get(1).getTitle()));
    }

    @Test
    public void detailPagesStopAtTheEndsAndTheIndicatorFollows() throws Exception {
        ProgrammeActivity a = openDetail(1).get();
        TextView indicator = a.findViewById(R.id.txtIndication);
        // The header joins AppState.selectedText and the channel_name extra.
        assertEquals("Today on Cricket Live", ((TextView) a.findViewById(R.id.txtChannel)).getText().toString());
        // The indicator shows the current programme's start and stop times.
        assertEquals("05:00 - 06:00", indicator.getText().toString());
        for (int i = 0; i < 2; i++) {
            // Two clicks from position 1 reach 0. The second click changes nothing, as the
            // indicator check below shows.
            a.findViewById(R.id.txtLeft).performClick();
        }
        assertEquals("00:00 - 05:00", indicator.getText().toString());
        // Eight clicks from 0 would reach 8, but the pager stops at its last item, 6. That is
        // seven programmes, the last ending at midnight.
        for (int i = 0; i < 8; i++) {
            a.findViewById(R.id.txtRight).performClick();
        }
        assertEquals(6, ((ViewPager) a.findViewById(R.id.contentPager)).getCurrentItem());
        assertEquals("20:00 - 00:00", indicator.getText().toString());

        a.findViewById(R.id.imgSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The back image finishes the screen rather than starting another one.
        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void onAirPageSetsAReminderWhoseNotificationOpensTheApp() throws Exception {
        // -1 asks openDetail to pick the programme that is on air.
        ProgrammeActivity a = openDetail(-1).get();
        // position is read back from the activity, because openDetail resolved it.
        Programme p = AppState.programmes.get(a.position);
        View page = null;
        ViewPager pager = a.findViewById(R.id.contentPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString().equals(p.getTitle())) {
                page = pager.getChildAt(i);
            }
        }
        // Slot length in minutes. For example, 05:00 to 06:00 is 3,600,000 ms / 60000 = 60.
        long slot = (p.getStop().getTime() - p.getStart().getTime()) / 60000;
        ProgressBar bar = page.findViewById(R.id.pbTime);
        assertEquals(slot + " Mins", ((TextView) page.findViewById(R.id.txtDuration)).getText().toString());
        assertEquals(slot, bar.getMax());
        // Progress is the minutes elapsed since the start. A delta of 1 allows the minute to
        // change between the screen's reading and this one.
        assertEquals((System.currentTimeMillis() - p.getStart().getTime()) / 60000, bar.getProgress(), 1);

        // The timer image schedules an alarm through AlarmManager.
        page.findViewById(R.id.imgTimer).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Compared at minute precision: the alarm fires today at the programme's start time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + p.formatStartTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at.getTime()));
        // The alarm's PendingIntent carries an intent for NotifService.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifService.class.getName(), fired.getComponent().getClassName());
        // Runs the service's handling directly on the fired intent, instead of waiting for the
        // alarm.
        Robolectric.buildIntentService(NotifService.class, fired).create().handleIntent();
        // The reminder is posted under notification id 999.
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(999);
        assertEquals("ON AIR NOW!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(p.formatStartTime() + " " + p.getTitle(), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification starts SplashActivity, so the app opens through its normal
        // start.
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // A reminder set for another programme carries that programme.
        a.findViewById(a.position > 0 ? R.id.txtLeft : R.id.txtRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idle() the pager's current item is the neighbour, which gives the programme to
        // find below.
        Programme other = AppState.programmes.get(pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString().equals(other.getTitle())) {
                pager.getChildAt(i).findViewById(R.id.imgTimer).performClick();
            }
        }
        Intent second = shadowOf(shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
        // The description follows the page whose timer was tapped, not the on-air programme.
        assertEquals(other.formatStartTime() + " " + other.getTitle(), second.getStringExtra("description"));

        // Uses the on-air page, so the query carries p's title.
        page.findViewById(R.id.imgGoogle).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), web.getComponent().getClassName());
        // The web search link is passed in the url extra, with each space in the title written as
        // %20.
        assertEquals("https://www.google.com/search?q=" + p.getTitle().replace(" ", "%20"), web.getStringExtra("url"));
    }

    @Test
    public void dayLabelsAreRelativeToTodayElseTheDate() {
        // Labels are built from plain yyyy-MM-dd strings relative to the test's own clock.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = f.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = f.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 2);
        String tomorrow = f.format(c.getTime());
        // Five days: today, yesterday, tomorrow, a fixed past date, and a date in another format.
        // Unquoted keys and single quotes are accepted by Gson's lenient parsing.
        String json = "[{date:'" + today + "'},{date:'" + yesterday + "'},{date:'" + tomorrow + "'},{date:'2020-03-05'},{date:'05.03.2020'}]";
        List<DailySchedule> days = new Gson().fromJson(json, new TypeToken<List<DailySchedule>>() {}.getType());
        // A null first argument is enough here, because only page titles are asked for.
        DayPagerAdapter adapter = new DayPagerAdapter(null, days);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.getPageTitle(i).toString());
        }
        // Near days get relative names and other dates a weekday with day and month. A date in the
        // other format is labelled "Today".
        assertEquals(List.of("Today", "Yesterday", "Tomorrow", "Thu 05/Mar", "Today"), labels);
    }

    /** ProgrammeActivity over today's Cricket Live programmes at the position (-1: the one on air). */
    private ActivityController<ProgrammeActivity> openDetail(int position) throws Exception {
        // Index 1 of the three fetched days is today, matching the schedule pager's order of
        // yesterday, today, tomorrow.
        AppState.programmes = api.fetchAllDayProgrammes(ApiParams.getAppKey(), ApiParams.getDeviceId(ctx), "cricketlive").execute().body().getData().get(1).getProgrammes();
        AppState.selectedText = "Today";
        // The loop runs only while position is negative. Each programme not on air writes -1, so
        // it stops at the first on-air index. With only index 3 on air, position goes -1, -1, -1,
        // 3 and the loop ends. It stays -1 if none is on air.
        for (int i = 0; position < 0 && i < AppState.programmes.size(); i++) {
            position = AppState.programmes.get(i).isOnAir() ? i : -1;
        }
        Intent in = new Intent().putExtra("channel_name", "Cricket Live").putExtra("channel_image", "logo").putExtra("position", position);
        ActivityController<ProgrammeActivity> a = Robolectric.buildActivity(ProgrammeActivity.class, in).setup().visible();
        // Lets the pager attach its pages before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }
}
