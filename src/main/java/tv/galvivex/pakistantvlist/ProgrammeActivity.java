/*
 * Shows one programme from AppState.programmes in a swipeable pager, starting at the index passed
 * as the "position" extra. The header combines AppState.selectedText with the channel name and
 * logo. The time indicator is rewritten from the same list whenever the page changes, by swipe or
 * by the left and right buttons. AppState.programmes must already be filled, and its indices must
 * match the pager pages. A native ad loads last into its container.
 */
package tv.galvivex.pakistantvlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import tv.galvivex.pakistantvlist.adapter.TabsPagerAdapter;
import tv.galvivex.pakistantvlist.ads.NativeAdLoader;
import tv.galvivex.pakistantvlist.state.AppState;

public class ProgrammeActivity extends BaseActivity {

    String channelName, channelImage;
    int position;

    ImageView backButton, channelLogo, searchButton;
    ViewPager contentPager;
    TextView channelNameText, leftButton, rightButton, indicatorText;
    RelativeLayout nativeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppState.counter++;
        AppState.paused = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programme);

        // get incoming data
        channelName = getIntent().getStringExtra("channel_name");
        channelImage = getIntent().getStringExtra("channel_image");

        // Defaults to 0 when the extra is missing, which selects the first programme.
        position = getIntent().getIntExtra("position", 0);

        // setup nativeads
        nativeContainer = (RelativeLayout) findViewById(R.id.nativecontainer);

        // setup UI
        backButton = (ImageView) findViewById(R.id.imgBack);
        channelLogo = (ImageView) findViewById(R.id.imgChannelLogo);
        searchButton = (ImageView) findViewById(R.id.imgSearch);

        channelNameText = (TextView) findViewById(R.id.txtChannel);

        leftButton = (TextView) findViewById(R.id.txtLeft);
        rightButton = (TextView) findViewById(R.id.txtRight);
        indicatorText = (TextView) findViewById(R.id.txtIndication);

        contentPager = (ViewPager) findViewById(R.id.contentPager);

        // customize channel title text
        channelNameText.setText(AppState.selectedText + " on " + channelName);
        // customize image

        Glide.with(getApplicationContext())
                .load(channelImage)
                .placeholder(R.drawable.ic_tv_white)
                .into(channelLogo);

        // finish activity on back pressed
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // fragment manager
        FragmentManager fm = this.getSupportFragmentManager();

        // pager adapter
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(fm, getApplicationContext(), this);

        contentPager.setAdapter(pagerAdapter);

        // The starting page is selected before the listener is attached, so onPageSelected does
        // not fire for it; the indicator is set by hand on the next line.
        contentPager.setCurrentItem(position);

        // e.g. position 2 shows the start and stop times of the third programme in
        // AppState.programmes.
        indicatorText.setText(AppState.programmes.get(position).formatStartTime() + " - " + AppState.programmes.get(position).formatStopTime());

        // change indicator value when the pager is swiped
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorText.setText(AppState.programmes.get(position).formatStartTime() + " - " + AppState.programmes.get(position).formatStopTime());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // change pager on prev button click
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 has no previous page, so a tap there is ignored.
                if (contentPager.getCurrentItem() != 0) {
                    contentPager.setCurrentItem(contentPager.getCurrentItem() - 1);
                }
            }
        });

        // change pager on next button click
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounded by the list size; e.g. with 5 programmes the button does nothing on page
                // 4.
                if (contentPager.getCurrentItem() != (AppState.programmes.size() - 1)) {
                    contentPager.setCurrentItem(contentPager.getCurrentItem() + 1);
                }
            }
        });

        // intent to search view on search button click
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(ProgrammeActivity.this, SearchActivity.class);
                startActivity(searchIntent);
            }
        });

        // hide loading screen
        RelativeLayout loading = (RelativeLayout) findViewById(R.id.customProgressDialog);
        // The overlay is hidden at once, since everything shown here comes from data already in
        // memory.
        loading.setVisibility(View.GONE);

        // Uses the native-ad flag for the counter value bumped at the top of onCreate.
        new NativeAdLoader(ProgrammeActivity.this, getApplicationContext(), nativeContainer, AppState.adsConfig.getPage(AppState.counter).getNativeFlag()).load();
    }
}
