/*
 * Shows every channel from the server as a list. onCreate sets up the action bar and a
 * RecyclerView whose adapter is bound to the items list. It then shows a blocking dialog and
 * starts the fetch. On a 200 the callback fills items, tells the adapter to redraw and hides the
 * layout's own spinner; any other code or a failure shows a toast and finishes the screen. Banner
 * ads start loading while the request is still pending, and onDestroy closes the dialog.
 */
package tv.galvivex.pakistantvlist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.galvivex.pakistantvlist.adapter.ChannelAdapter;
import tv.galvivex.pakistantvlist.ads.AdLoader;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.Channel;
import tv.galvivex.pakistantvlist.model.response.ChannelsResponse;
import tv.galvivex.pakistantvlist.state.AppState;
import tv.galvivex.pakistantvlist.state.ListItem;

public class ChannelListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;


    ProgressDialog progressDialog;
    List<Channel> channels;
    ApiService channelService;


    /**
     * Starts empty and grows only in onResponse, with one ListItem per channel. The adapter
     * receives this list at creation and is told to redraw once the list has been filled.
     */
    ArrayList items = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppState.paused = false;

        super.onCreate(savedInstanceState);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // setDisplayOptions replaces every action bar flag, so it must come before the home-as-up
        // calls; running it after them would drop the up arrow again.
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);


        setContentView(R.layout.activity_channel_list);

        // The title view lives inside the custom action bar layout, so it is found through
        // getCustomView() rather than the activity's own views.
        TextView activityTitle = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtTitle);
        activityTitle.setText("All Channels");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        adapter = new ChannelAdapter(this ,getApplicationContext(), items);
        recyclerView.setAdapter(adapter);


        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dialog);
        // Not cancellable, so the user cannot leave the screen half loaded; it closes in the
        // callbacks below, or with the screen in onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();


        channelService = ApiClients.getTvApi().create(ApiService.class);
        // The call runs in the background, and Retrofit on Android delivers both callbacks on the
        // main thread, so they can touch views directly.
        channelService.fetchChannels(ApiParams.getAppKey(), ApiParams.getDeviceId(this)).enqueue(new Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                // Gives each item its index in response order; three channels get positions 0, 1
                // and 2.
                Integer position = 0;
                progressDialog.dismiss();
                // Only an exact 200 fills the list; any other code, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200) {
                    channels = response.body().getData();
                    for (Channel chnl:channels) {

                        ListItem item = new ListItem();
                        item.type = ListItem.ItemType.CHANNEL;
                        item.channel = chnl;
                        item.position = position++;




                        items.add(item);

                    }
                    adapter.notifyDataSetChanged();

                    // The in-layout spinner is hidden only on success; on the error paths the
                    // whole screen finishes instead.
                    RelativeLayout customProgressDialog = (RelativeLayout) findViewById(R.id.customProgressDialog);
                    customProgressDialog.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                    ChannelListActivity.this.finish();
                }

            }

            @Override
            public void onFailure(Call<ChannelsResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                ChannelListActivity.this.finish();
            }
        });



        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Runs alongside the channel fetch. The banner flag comes from the ads config entry picked
        // by the shared AppState.counter.
        new AdLoader(
                this,
                getApplicationContext(),
                recyclerView,
                bannerContainer,
                AppState.adsConfig.getPage(AppState.counter).getBannerFlag()
        ).load();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is the up arrow enabled in onCreate and acts as back; search opens SearchActivity;
        // any other item falls through to the base class.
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

    @Override
    protected void onDestroy() {
        // The request may still be pending; the dialog goes with the screen, so its late answer
        // finds it closed.
        progressDialog.dismiss();
        super.onDestroy();
    }

}
