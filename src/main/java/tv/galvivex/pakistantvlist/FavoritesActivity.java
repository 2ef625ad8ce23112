package tv.galvivex.pakistantvlist;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ak;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.d;
import retrofit2.l;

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

    ArrayList items = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Counted on every entry to this screen, which shifts the ad picked on other screens.
        AppState.counter++;
        AppState.paused = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);



        android.support.v7.app.a_2 actionBar = b();
        // 16: show the custom view only
        actionBar.b(16);
        actionBar.a(R.layout.action_bar);
        actionBar.b(true);
        actionBar.a(true);


        // The layout is set a second time, after the action bar setup; the views found below come
        // from this later layout.
        setContentView(R.layout.activity_favorites);

        TextView activityTitle = (TextView) actionBar.a()
                .findViewById(R.id.txtTitle);
        activityTitle.setText("Favorites");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ak());


        adapter = new ChannelAdapter(FavoritesActivity.this , getApplicationContext(), items);
        recyclerView.setAdapter(adapter);


        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        // An empty ID string means no favourites are saved, so no request is sent and a dialog
        // explains this instead.
        if (AppState.joinIds().equals("")) {
            progressDialog.dismiss();
            android.support.v7.app.b_2.a_2 builder = new android.support.v7.app.b_2.a_2(FavoritesActivity.this, R.style.AppTheme_Dialog);
            // The dialog can't be dismissed by back or an outside tap; only "ok" closes it, and
            // that also closes the screen.
            builder.a(false);

            builder.a("You have no favorite channel")
                    .b("Set your favorite channel from channel list and reach from here");

            builder.a("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FavoritesActivity.this.finish();
                }
            });

            builder.c();

        } else {
            favoritesService = ApiClients.getTvApi().a(ApiService.class);
            // The joined ID string is passed as is; its format is whatever AppState.joinIds
            // builds.
            favoritesService.fetchFavorites(ApiParams.getAppKey(), ApiParams.getDeviceId(this), AppState.joinIds()).a(new d<ChannelsResponse>() {
                @Override
                public void a(retrofit2.b_2<ChannelsResponse> call, l<ChannelsResponse> response) {
                    Integer position = 0;
                    progressDialog.dismiss();
                    if (response.a() == 200) {
                        favorites = response.b().getData();

                        for (Channel chnl:favorites) {

                            ListItem item = new ListItem();
                            // Marked as SEARCH rather than CHANNEL, so the adapter shows
                            // favourites with the search row style.
                            item.type = ListItem.Type.SEARCH;
                            item.channel = chnl;
                            item.position = position++;



                            items.add(item);
                        }
                        adapter.c();

                        RelativeLayout customProgressDialog = (RelativeLayout) findViewById(R.id.customProgressDialog);
                        customProgressDialog.setVisibility(View.GONE);
                    } else {
                        // A non-200 reply is shown as no favourites, not as an error, and the
                        // screen closes.
                        Toast.makeText(getApplicationContext(), "No Favorites", Toast.LENGTH_SHORT).show();
                        FavoritesActivity.this.finish();
                    }

                }

                @Override
                public void a(retrofit2.b_2<ChannelsResponse> call, Throwable t) {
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
            case R.id.search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

}
