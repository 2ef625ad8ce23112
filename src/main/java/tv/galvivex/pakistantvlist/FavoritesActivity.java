/*
 * Lists the channels the user has marked as favorites. onCreate advances the shared counter, sets
 * up the action bar, the RecyclerView and a blocking dialog, and then checks AppState.joinIds().
 * With no ids it closes the dialog and shows an alert whose only button finishes the screen.
 * Otherwise it fetches the channels for those ids and fills the list on a 200. Any other code or a
 * failure shows a toast and finishes. onDestroy closes the dialog in case the request is still
 * pending.
 */
package tv.galvivex.pakistantvlist;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.galvivex.pakistantvlist.adapter.ChannelAdapter;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.Channel;
import tv.galvivex.pakistantvlist.model.response.ChannelsResponse;
import tv.galvivex.pakistantvlist.state.AppState;
import tv.galvivex.pakistantvlist.state.ListItem;

public class FavoritesActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;

    ProgressDialog progressDialog;
    List<Channel> favorites;
    ApiService favoritesService;

    /**
     * Filled only in onResponse; the adapter receives this list at creation and is told to redraw
     * after it grows.
     */
    ArrayList items = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Advances the shared counter each time this screen is created, before any other setup.
        AppState.counter++;
        AppState.paused = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);



        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // setDisplayOptions resets all flags, so the up arrow must be enabled after it.
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);


        setContentView(R.layout.activity_favorites);

        // The title is found inside the custom action bar view, not in the activity layout.
        TextView activityTitle = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtTitle);
        activityTitle.setText("Favorites");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        adapter = new ChannelAdapter(FavoritesActivity.this , getApplicationContext(), items);
        recyclerView.setAdapter(adapter);


        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        // An empty joined-id string means there is nothing to ask for, so no request is made and
        // the user is told instead.
        if (AppState.joinIds().equals("")) {
            progressDialog.dismiss();
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FavoritesActivity.this, R.style.AppTheme_Dialog);
            // The alert cannot be dismissed by back or an outside tap, so "ok" is the only way
            // out, and it finishes the screen.
            builder.setCancelable(false);

            builder.setTitle("You have no favorite channel")
                    .setMessage("Set your favorite channel from channel list and reach from here");

            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FavoritesActivity.this.finish();
                }
            });

            builder.show();

        } else {
            favoritesService = ApiClients.getTvApi().create(ApiService.class);
            // The joined favorite ids are sent as the third argument, alongside the app key and
            // device id.
            favoritesService.fetchFavorites(ApiParams.getAppKey(), ApiParams.getDeviceId(this), AppState.joinIds()).enqueue(new Callback<ChannelsResponse>() {
                @Override
                public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                    // Numbers items in response order, starting at 0.
                    Integer position = 0;
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        favorites = response.body().getData();

                        for (Channel chnl:favorites) {

                            ListItem item = new ListItem();
                            // Favorites are tagged SEARCH rather than CHANNEL as in the full
                            // channel list, and the adapter receives that tag with each item.
                            item.type = ListItem.ItemType.SEARCH;
                            item.channel = chnl;
                            item.position = position++;



                            items.add(item);
                        }
                        adapter.notifyDataSetChanged();

                        // The in-layout spinner is hidden only after the list has been filled.
                        RelativeLayout customProgressDialog = (RelativeLayout) findViewById(R.id.customProgressDialog);
                        customProgressDialog.setVisibility(View.GONE);
                    } else {
                        // Any non-200 is reported as having no favorites and the screen finishes,
                        // so the user never sees an empty list here.
                        Toast.makeText(getApplicationContext(), "No Favorites", Toast.LENGTH_SHORT).show();
                        FavoritesActivity.this.finish();
                    }

                }

                @Override
                public void onFailure(Call<ChannelsResponse> call, Throwable t) {
                    // A transport failure also closes the dialog before finishing, so the dialog
                    // does not outlive the screen.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                    FavoritesActivity.this.finish();
                }
            });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // The search item opens SearchActivity on top of this screen without finishing it.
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
