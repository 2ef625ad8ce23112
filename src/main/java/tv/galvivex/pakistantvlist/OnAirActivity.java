/*
 * Shows the programmes currently on air in a vertical list. onCreate sets up the custom action
 * bar, a RecyclerView whose adapter holds the items list, and a blocking dialog, then fetches the
 * data asynchronously. On success the callback publishes the raw list as AppState.programmes,
 * which ProgrammeActivity later indexes. It also wraps each programme in a PROGRAMME ListItem and
 * refreshes the adapter. Any non-200 answer or network failure shows a toast and closes the
 * screen, and the banner request runs alongside the fetch.
 */
package tv.galvivex.pakistantvlist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import tv.galvivex.pakistantvlist.adapter.OnAirAdapter;
import tv.galvivex.pakistantvlist.ads.AdLoader;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.model.response.ProgrammesResponse;
import tv.galvivex.pakistantvlist.state.AppState;
import tv.galvivex.pakistantvlist.state.ListItem;
import tv.galvivex.pakistantvlist.ui.DividerItemDecoration;

public class OnAirActivity extends BaseActivity {

    ApiService api;

    List<Programme> programmes;

    private RecyclerView recyclerView;
    private OnAirAdapter adapter;
    /**
     * The adapter is built with this list; the callback appends to it rather than replacing it,
     * then calls notifyDataSetChanged.
     */
    ArrayList items = new ArrayList();

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppState.paused = false;

        super.onCreate(savedInstanceState);

        //Setting a custom action bar
        ActionBar actionBar = getSupportActionBar();
        // DISPLAY_SHOW_CUSTOM shows the inflated action_bar view, whose txtTitle is set once
        // setContentView has run.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        setContentView(R.layout.activity_on_air);

        // change action bar title
        ((TextView) actionBar.getCustomView().findViewById(R.id.txtTitle)).setText("ON AIR - NOW");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        adapter = new OnAirAdapter(this, getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        // setup the api
        api = ApiClients.getTvApi().create(ApiService.class);

        // load data from the api
        api.fetchOnAir(ApiParams.getAppKey(), ApiParams.getDeviceId(this)).enqueue(new Callback<ProgrammesResponse>() {
            @Override
            public void onResponse(Call<ProgrammesResponse> call, Response<ProgrammesResponse> response) {
                progressDialog.dismiss();
                // Only exactly 200 counts as success; any other code, including other 2xx values,
                // shows the toast and finishes the screen.
                if (response.code() == 200) {
                    programmes = response.body().getData();

                    // Published before the items are built; ProgrammeActivity reads start and stop
                    // times from this list by index.
                    AppState.programmes = programmes;

                    // position records each programme's index in that list, e.g. the third
                    // programme gets 2, so item positions line up with indices into
                    // AppState.programmes.
                    int position = 0;
                    for (Programme programme : programmes) {
                        // insert programmes to the list
                        ListItem pListItem = new ListItem();
                        pListItem.type = ListItem.ItemType.PROGRAMME;
                        pListItem.programme = programme;
                        pListItem.position = position;

                        position++;

                        items.add(pListItem);
                    }

                    adapter.notifyDataSetChanged();

                    // This local RelativeLayout shadows the dialog field; it hides the in-layout
                    // loading overlay, which is never hidden on the error paths because the screen
                    // finishes instead.
                    RelativeLayout progressDialog = (RelativeLayout) findViewById(R.id.customProgressDialog);
                    progressDialog.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                    // Closing the screen returns the user to the screen that opened it.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ProgrammesResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // add banner
        LinearLayout banners = (LinearLayout) findViewById(R.id.banner_container);
        // This AdLoader call also receives the RecyclerView; the banner flag comes from the
        // current counter, which this screen does not increment.
        new AdLoader(this, getApplicationContext(), recyclerView, banners, AppState.adsConfig.getPage(AppState.counter).getBannerFlag()).load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow behaves like the hardware back button.
                onBackPressed();
                return true;
            case R.id.search:
                Intent searchIntent = new Intent(OnAirActivity.this, SearchActivity.class);
                startActivity(searchIntent);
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
