/*
 * Pages one ContentDetailFragment per entry of AppState.programmes and passes each page its index.
 * The count is read from shared state on every call, so the list must be filled before the pager
 * asks for it.
 */
package tv.galvivex.pakistantvlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.galvivex.pakistantvlist.state.AppState;
import tv.galvivex.pakistantvlist.ui.ContentDetailFragment;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    Activity activity;
    Context context;

    public TabsPagerAdapter(FragmentManager fragmentManager, Context context, Activity activity) {
        super(fragmentManager);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int index) {
        // A new fragment is built on each request, because FragmentStatePagerAdapter keeps only
        // the saved state of pages that are out of view.
        return ContentDetailFragment.newInstance(this.activity, this.context, index);
    }

    @Override
    public int getCount() {
        return AppState.programmes.size();
    }
}
