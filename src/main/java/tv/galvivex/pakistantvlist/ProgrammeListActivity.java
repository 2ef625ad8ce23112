package tv.galvivex.pakistantvlist;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.galvivex.pakistantvlist.adapter.DayPagerAdapter;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.model.response.EntriesResponse;
import tv.galvivex.pakistantvlist.state.AppState;

/**
 * One channel's schedule, a page per day, opening on today with the day's label above the pages.
 */
public class ProgrammeListActivity extends BaseActivity {

    ViewPager pager;
    TextView dayText;
    DayPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppState.paused = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programme_list);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        ((TextView) actionBar.getCustomView().findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("channel_name"));

        pager = (ViewPager) findViewById(R.id.pager);
        dayText = (TextView) findViewById(R.id.txtDay);

        ApiClients.getTvApi().create(ApiService.class).fetchAllDayProgrammes(ApiParams.getAppKey(), ApiParams.getDeviceId(this), getIntent().getStringExtra("channel_nameid")).enqueue(new Callback<EntriesResponse>() {
            @Override
            public void onResponse(Call<EntriesResponse> call, Response<EntriesResponse> response) {
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                pagerAdapter = new DayPagerAdapter(getSupportFragmentManager(), response.body().getData());
                pager.setAdapter(pagerAdapter);

                int today = 0;
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    if (pagerAdapter.getPageTitle(i).equals("Today")) {
                        today = i;
                    }
                }
                pager.setCurrentItem(today, false);
                dayText.setText(pagerAdapter.getPageTitle(today));

                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        dayText.setText(pagerAdapter.getPageTitle(position));
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                findViewById(R.id.customProgressDialog).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<EntriesResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
