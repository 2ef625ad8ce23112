/*
 * Feeds a swipeable pager with one page per daily schedule, and each page is a
 * ProgrammeListFragment built from that day's programmes. The fragment and the tab title get the
 * same day label, worked out from the schedule's date string. The label is Today, Yesterday or
 * Tomorrow relative to the device clock, or otherwise a short English weekday-and-date form. The
 * page count follows the size of the list passed in.
 */
package tv.galvivex.pakistantvlist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.galvivex.pakistantvlist.api.model.DailySchedule;
import tv.galvivex.pakistantvlist.util.TimeUtils;
import tv.galvivex.pakistantvlist.ui.ProgrammeListFragment;

public class DayPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference: the page count and every page lookup read this list directly, so it must
     * not be null.
     */
    private List<DailySchedule> days;

    public DayPagerAdapter(FragmentManager fm, List<DailySchedule> days) {
        super(fm);
        this.days = days;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays "Today" if the date string fails to parse, because the parse exception is caught
        // and ignored.
        String formattedDate = "Today";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(days.get(position).getDate());

            if (DateUtils.isToday(date.getTime())) {
                formattedDate = "Today";
            } else if (TimeUtils.isYesterday(date)) {
                formattedDate = "Yesterday";
            } else if (TimeUtils.isTomorrow(date)) {
                formattedDate = "Tomorrow";
            } else {
                // Other days show an abbreviated weekday, a two-digit day and an abbreviated
                // month, with English names whatever the device locale.
                formatter = new SimpleDateFormat("E dd/MMM", Locale.ENGLISH);
                formattedDate = formatter.format(date);
            }
        } catch (ParseException ex) {

        }

        return ProgrammeListFragment.newInstance(days.get(position).getProgrammes(), formattedDate);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String formattedDate = "Today";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(days.get(position).getDate());

            if (DateUtils.isToday(date.getTime())) {
                formattedDate = "Today";
            } else if (TimeUtils.isYesterday(date)) {
                formattedDate = "Yesterday";
            } else if (TimeUtils.isTomorrow(date)) {
                formattedDate = "Tomorrow";
            } else {
                formatter = new SimpleDateFormat("E dd/MMM", Locale.ENGLISH);
                formattedDate = formatter.format(date);
            }
        } catch (ParseException ex) {

        }

        return formattedDate;

    }
}
