/*
 * Shows today's programme schedule as an EPG grid. onCreate sets up the action bar, wires click
 * handling on the grid and enqueues fetchToday. A 200 response is turned into one grid channel and
 * a list of programmes per schedule entry, stored in an insertion-ordered map. The map is handed
 * to the view as an ImmutableEpgGuide and drawn. Non-200 responses are routed to onFailure, which
 * only shows a toast, so the screen stays open. Channel and programme clicks both advance
 * AppState.counter, show a dialog and store an intent to ProgrammeListActivity in
 * AppState.shareIntent. They then run an AdLauncher whose onAdClosed opens that screen.
 */
package tv.galvivex.pakistantvlist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.galvivex.pakistantvlist.ads.AdLauncher;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.ChannelSchedule;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.model.response.ItemsResponse;
import tv.galvivex.pakistantvlist.epg.EPG;
import tv.galvivex.pakistantvlist.epg.EPGClickListener;
import tv.galvivex.pakistantvlist.epg.support.ImmutableEpgGuide;
import tv.galvivex.pakistantvlist.epg.model.Channel;
import tv.galvivex.pakistantvlist.epg.model.Program;
import tv.galvivex.pakistantvlist.state.AppState;

public class EPGActivity extends AppCompatActivity {

    EPG epgView;

    /**
     * Built in the same loop, and in the same order, as programmesByChannel. onProgrammeClick
     * reads it by the grid's channelIndex, so it is only filled once a response has arrived.
     */
    List<Channel> channels;
    /**
     * A linked map, so iterating it follows the order of the server's schedule list.
     */
    HashMap<Channel,List<Program>> programmesByChannel;
    ApiService epgService;
    /**
     * Holds the pending request created in onCreate.
     */
    Call<ItemsResponse> call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppState.paused = false;

        super.onCreate(savedInstanceState);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);


        setContentView(R.layout.activity_epg);

        TextView activityTitle = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtTitle);
        activityTitle.setText("Table Programme");

        epgView = (EPG) findViewById(R.id.epg);
        epgView.setEPGClickListener(new EPGClickListener() {
            @Override
            public void onChannelClick(int channelIndex, Channel channel) {

                // The counter advances before the ads config is read, so each click looks up the
                // next page; a counter of 2 becomes 3 and getPage(3) is used.
                AppState.counter++;
                // Nothing in this class dismisses this dialog; it is handed to the AdLauncher
                // below.
                ProgressDialog progressDialog = new ProgressDialog(EPGActivity.this, R.style.AppTheme_Dialog);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Loading");
                progressDialog.show();


                // This copy, with the channel's name, name id and image, is only stored in shared
                // state; a fresh intent with the same extras is started in onAdClosed.
                Intent ProgrammeIntent = new Intent(EPGActivity.this, ProgrammeListActivity.class);
                ProgrammeIntent.putExtra("channel_name", channel.getChannelName());
                ProgrammeIntent.putExtra("channel_nameid", channel.getChannelNameId());
                ProgrammeIntent.putExtra("channel_image", channel.getChannelImage());
                AppState.shareIntent = ProgrammeIntent;
                // An anonymous subclass that overrides onAdClosed; show() starts the ad step, and
                // ProgrammeListActivity opens only from that callback, not directly here.
                new AdLauncher(EPGActivity.this ,
                        getApplicationContext(),
                        false,
                        new RelativeLayout(getApplicationContext()),
                        progressDialog,
                        AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag() ){
                    @Override
                    public void onAdClosed() {

                        Intent ProgrammeIntent = new Intent(EPGActivity.this, ProgrammeListActivity.class);
                        ProgrammeIntent.putExtra("channel_name", channel.getChannelName());
                        ProgrammeIntent.putExtra("channel_nameid", channel.getChannelNameId());
                        ProgrammeIntent.putExtra("channel_image", channel.getChannelImage());
                        EPGActivity.this.startActivity(ProgrammeIntent);
                    }
                }.show();
            }

            @Override
            public void onProgrammeClick(int channelIndex, int programmeIndex, Program programme) {
                AppState.counter++;
                ProgressDialog progressDialog = new ProgressDialog(EPGActivity.this, R.style.AppTheme_Dialog);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Loading");
                progressDialog.show();



                Intent ProgrammeIntent = new Intent(EPGActivity.this, ProgrammeListActivity.class);
                // The extras come from the channels list at channelIndex, because a Program holds
                // only its start, stop and title.
                ProgrammeIntent.putExtra("channel_name", channels.get(channelIndex).getChannelName());
                ProgrammeIntent.putExtra("channel_nameid", channels.get(channelIndex).getChannelNameId());
                ProgrammeIntent.putExtra("channel_image", channels.get(channelIndex).getChannelImage());
                AppState.shareIntent = ProgrammeIntent;
                new AdLauncher(EPGActivity.this ,
                        getApplicationContext(),
                        false,
                        new RelativeLayout(getApplicationContext()),
                        progressDialog,
                        AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag() ){
                    @Override
                    public void onAdClosed() {
                        // channelIndex is captured from the enclosing click, so this reads the
                        // same channel that was tapped.
                        Intent ProgrammeIntent = new Intent(EPGActivity.this, ProgrammeListActivity.class);
                        ProgrammeIntent.putExtra("channel_name", channels.get(channelIndex).getChannelName());
                        ProgrammeIntent.putExtra("channel_nameid", channels.get(channelIndex).getChannelNameId());
                        ProgrammeIntent.putExtra("channel_image", channels.get(channelIndex).getChannelImage());
                        EPGActivity.this.startActivity(ProgrammeIntent);
                    }
                }.show();
            }

            @Override
            public void onRefreshClick() {
                // Only asks the grid view to refresh; no new request is made here.
                epgView.refresh(true);
            }
        });


        epgService = ApiClients.getTvApi().create(ApiService.class);
        call = epgService.fetchToday(ApiParams.getAppKey(), ApiParams.getDeviceId(this));
        call.enqueue(new Callback<ItemsResponse>() {
            @Override
            public void onResponse(Call<ItemsResponse> call, Response<ItemsResponse> response) {
                // Any non-200 is handed to onFailure with a null Throwable, which that method
                // never reads.
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                // Fresh collections on every response, so the data from an earlier response is
                // replaced rather than added to.
                programmesByChannel = Maps.newLinkedHashMap();
                channels = Lists.newArrayList();
                // Non-200 responses were sent to onFailure above, so the body is set here.
                for (ChannelSchedule schedule: response.body().getData()) {
                    // Each schedule becomes one grid channel built from its image, name and name
                    // id.
                    Channel channel = new Channel(schedule.getChannelImage(), schedule.getChannelName(), schedule.getChannelNameId());
                    channels.add(channel);

                    List<Program> programmes = Lists.newArrayList();
                    for (Programme p: schedule.getProgrammes()) {
                        // Each programme keeps only its start and stop values from getTime() and
                        // its title; the channel it belongs to is the map key.
                        programmes.add(new Program(p.getStart().getTime(), p.getStop().getTime(), p.getTitle()));
                    }
                    // Channels are used as keys, so Channel equality decides whether two
                    // channels with the same fields share one entry.
                    programmesByChannel.put(channel, programmes);
                }
                // The grid gets an immutable guide over the map and is then refreshed to draw it.
                epgView.setEPGData(new ImmutableEpgGuide(programmesByChannel));
                epgView.refresh(true);
                // Hidden only here, so after a failure the spinner stays visible beside the toast.
                RelativeLayout customProgressDialog = (RelativeLayout) findViewById(R.id.customProgressDialog);
                customProgressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ItemsResponse> call, Throwable t) {
                // No ProgressDialog is shown while loading this screen, so there is nothing to
                // dismiss; the screen is left open.
                Toast.makeText(getApplicationContext(), "Server unreachable", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Same handling as the other list screens: home acts as back, search opens SearchActivity
        // and anything else goes to the base class.
        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

}
