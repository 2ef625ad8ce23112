/*
 * Builds the home screen: each card and the search icon open a destination, and a row of banners
 * loads at the bottom. The channel, on-air and timetable cards share one sequence. Each bumps
 * AppState.counter, shows a blocking ProgressDialog and records AppState.shareIntent. It then
 * hands that dialog and progressOverlay to an AdLauncher, whose flag comes from
 * AppState.adsConfig.getPage for the new counter. The privacy, help and rate cards build their
 * intents directly, and favorites and search open their screens without an ad. Back press reuses
 * the dialog-plus-launcher sequence but takes its flag from the exit setting.
 */
package tv.galvivex.pakistantvlist;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import tv.galvivex.pakistantvlist.ads.AdLauncher;
import tv.galvivex.pakistantvlist.ads.AdLoader;
import tv.galvivex.pakistantvlist.state.AppState;

/**
 * Home screen: each card opens a section, and the channel, on-air and timetable cards first run an
 * interstitial through AdLauncher and only navigate in its onAdClosed.
 */
public class MainActivity extends BaseActivity {

    /**
     * The four section tiles are CardViews, while the privacy, rate and help rows are
     * RelativeLayouts; the casts in onCreate must match those layout types.
     */
    CardView onAirCard, channelCard, timetableCard, favoritesCard;
    RelativeLayout privacyCard, rateCard, helpCard;

    ImageView searchButton;

    /**
     * Each card click and each back press replaces this field with a fresh dialog, and that
     * instance is passed to AdLauncher along with progressOverlay.
     */
    ProgressDialog progressDialog;
    /**
     * Assigned near the end of onCreate, after the click listeners are set; the listeners read it
     * only when tapped, by which time it holds the looked-up view.
     */
    RelativeLayout progressOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The counter is bumped before any ad settings are read, so getPage below sees the
        // value that includes this screen.
        AppState.counter++;
        // Cleared here and again in onBackPressed, before any ad is launched from this screen.
        AppState.paused = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setup fabric
        Fabric.with(this, new Crashlytics());

        // setup UI
        onAirCard = (CardView) findViewById(R.id.boxOnAir);
        channelCard = (CardView) findViewById(R.id.boxChannel);
        timetableCard = (CardView) findViewById(R.id.boxTimetable);
        favoritesCard = (CardView) findViewById(R.id.boxFavorites);
        privacyCard = (RelativeLayout) findViewById(R.id.boxPP);
        rateCard = (RelativeLayout) findViewById(R.id.boxRate);
        helpCard = (RelativeLayout) findViewById(R.id.boxHelp);
        searchButton = (ImageView) findViewById(R.id.btnSearch);

        //setup privacy card
        privacyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webViewIntent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                webViewIntent.putExtra("title", "Privacy Policy");
                // AppState.adsConfig must be set before this screen is reached; every ad
                // call below also dereferences it.
                webViewIntent.putExtra("url", AppState.adsConfig.getPpLink());
                startActivity(webViewIntent);
            }
        });

        // setup help card
        helpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI restricts the chooser to apps that handle email
                // addresses.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@guideapp.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support - " + getString(R.string.app_name));
                // Html.fromHtml turns the markup into styled text, so the mail body carries
                // italics and line breaks rather than raw tags.
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>###########################################</p>" +
                        "<i>Please be aware that<br>this application is not a Live TV application<br>and we do not provide any TV streaming service.<br>You will not get any response about streaming issues!<br>Please let us know if you have any other problem<br>or feedback about our application,<br>We will get back to you as soon as we can!</i>" +
                        "<p>###########################################</p>"));
                startActivity(Intent.createChooser(emailIntent, "Send email"));
            }
        });

        // setup rate card
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With setCancelable(false), only the Later and Rate Now buttons close this
                // dialog; back presses and outside taps are ignored.
                new AlertDialog.Builder(MainActivity.this, R.style.AppTheme_Dialog).setCancelable(false)
                        .setTitle("Rate " + getString(R.string.app_name))
                        .setMessage("As it was stated in the store description, this is a TV Guide Listing application only and we do not provide any streaming service for TV Channels, Please rate accordingly!")
                        .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Rate Now!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The market: scheme opens the store app; without one, the store's
                                // web page opens instead.
                                final Uri marketUri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                try {
                                    startActivity(marketIntent);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                }
                            }
                        })
                        .show();
            }
        });

        // setup channel card
        channelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bumped on every tap, so the flag looked up below belongs to the next page slot;
                // e.g. if counter is 4 on the home screen, this tap makes it 5 and getPage(5)
                // supplies the interstitial flag.
                AppState.counter++;

                // The dialog cannot be cancelled by back or outside touch, so it stays up until
                // code dismisses it; the same instance goes to AdLauncher.
                progressDialog = new ProgressDialog(MainActivity.this, R.style.AppTheme_Dialog);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Loading");
                progressDialog.show();

                // Stored in shared state before the ad runs, and it names the same screen that
                // onAdClosed opens.
                AppState.shareIntent = new Intent(MainActivity.this, ChannelListActivity.class);

                // The channel list opens only from onAdClosed, so navigation waits for that
                // callback rather than happening right after show().
                new AdLauncher(MainActivity.this, getApplicationContext(), false, progressOverlay, progressDialog, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()) {
                    @Override
                    public void onAdClosed() {
                        // A new intent is built here rather than reusing AppState.shareIntent, so
                        // the destination is fixed inside this callback.
                        Intent channelListIntent = new Intent(MainActivity.this, ChannelListActivity.class);
                        startActivity(channelListIntent);
                    }
                }.show();
            }
        });


        // setup onAir card
        onAirCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the channel card: counter, dialog, shareIntent, then a launcher
                // using the flag for the new counter value.
                AppState.counter++;

                progressDialog = new ProgressDialog(MainActivity.this, R.style.AppTheme_Dialog);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Loading");
                progressDialog.show();

                AppState.shareIntent = new Intent(MainActivity.this, OnAirActivity.class);

                new AdLauncher(MainActivity.this, getApplicationContext(), false, progressOverlay, progressDialog, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()) {
                    @Override
                    public void onAdClosed() {
                        Intent onAirIntent = new Intent(MainActivity.this, OnAirActivity.class);
                        startActivity(onAirIntent);
                    }
                }.show();
            }
        });

        //setup timetable card
        timetableCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same counter, dialog and launcher sequence as the channel and on-air cards.
                AppState.counter++;

                progressDialog = new ProgressDialog(MainActivity.this, R.style.AppTheme_Dialog);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Loading");
                progressDialog.show();

                // This stores an OnAirActivity intent as shareIntent while onAdClosed opens
                // EPGActivity.
                AppState.shareIntent = new Intent(MainActivity.this, OnAirActivity.class);

                new AdLauncher(MainActivity.this, getApplicationContext(), false, progressOverlay, progressDialog, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()) {
                    @Override
                    public void onAdClosed() {
                        Intent epgIntent = new Intent(MainActivity.this, EPGActivity.class);
                        startActivity(epgIntent);
                    }
                }.show();
            }
        });

        // setup favorites card
        favoritesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorites and search open at once, without changing the counter or launching an
                // ad.
                Intent favIntent = new Intent(MainActivity.this, FavoritesActivity.class);
                startActivity(favIntent);
            }
        });

        // setup search button
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(searchIntent);
            }
        });

        // Opened before the branch so that the first branch can reset from_crash in this private
        // preferences file.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("tvguide", MODE_PRIVATE);

        // A missing "fc" extra counts as true, so a plain launch takes this branch: from_crash is
        // written false, the overlay is hidden and no interstitial runs. Only an intent that sets
        // fc to false reaches the else branch.
        if (getIntent().getBooleanExtra("fc", true)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("from_crash", false);
            // apply writes in the background, so onCreate does not wait on storage.
            editor.apply();

            // Looked up in both branches because the card listeners and onBackPressed pass or show
            // this overlay after onCreate returns.
            progressOverlay = (RelativeLayout) findViewById(R.id.customProgressDialog);
            progressOverlay.setVisibility(View.GONE);
        } else {

            progressOverlay = (RelativeLayout) findViewById(R.id.customProgressDialog);

            progressDialog = new ProgressDialog(this, R.style.AppTheme_Dialog);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading");
            progressDialog.show();

            // show ad
            new AdLauncher(MainActivity.this, getApplicationContext(), false, progressOverlay, progressDialog, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()).show();
        }

        // The banner uses the banner flag for the counter value set at the top of onCreate, not
        // the interstitial flag used by the launchers.
        LinearLayout banners = (LinearLayout) findViewById(R.id.banner_container);
        new AdLoader(MainActivity.this, getApplicationContext(), banners, AppState.adsConfig.getPage(AppState.counter).getBannerFlag()).load();
    }

    @Override
    public void onBackPressed() {
        AppState.paused = false;

        // The overlay is made visible again before the exit ad, since the default launch path left
        // it GONE.
        progressOverlay.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        // Passes true where every card passes false, and takes its flag from the exit type string
        // instead of a page slot; e.g. "2" parses to 2, while a non-numeric string throws
        // NumberFormatException. super.onBackPressed is not called, so the default back handling
        // does not run here.
        new AdLauncher(MainActivity.this, getApplicationContext(), true, progressOverlay, progressDialog, Integer.parseInt(AppState.adsConfig.getExitType())).show();
    }
}
