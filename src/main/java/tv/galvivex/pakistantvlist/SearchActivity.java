package tv.galvivex.pakistantvlist;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.galvivex.pakistantvlist.adapter.GuideAdapter;
import tv.galvivex.pakistantvlist.api.ApiClients;
import tv.galvivex.pakistantvlist.api.ApiParams;
import tv.galvivex.pakistantvlist.api.ApiService;
import tv.galvivex.pakistantvlist.api.model.Channel;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.model.response.GuideResponse;
import tv.galvivex.pakistantvlist.state.ListItem;

/**
 * Searches channels and programmes; the results show as a label row, the channel rows, a label
 * row and the programme rows.
 */
public class SearchActivity extends BaseActivity {

    EditText searchText;
    RelativeLayout progressOverlay;
    GuideAdapter adapter;
    ArrayList items = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        ((TextView) actionBar.getCustomView().findViewById(R.id.txtTitle)).setText("Search");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new GuideAdapter(this, getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        progressOverlay = (RelativeLayout) findViewById(R.id.customProgressDialog);
        searchText = (EditText) findViewById(R.id.edtSearch);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter calls back on key down and again on key up: search once.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(v.getText().toString().trim());
                }
                return true;
            }
        });
    }

    void search(String query) {
        if (query.equals("")) {
            Toast.makeText(getApplicationContext(), "Type a channel or programme to search", Toast.LENGTH_SHORT).show();
            return;
        }
        progressOverlay.setVisibility(View.VISIBLE);

        ApiClients.getTvApi().create(ApiService.class).searchProgrammes(ApiParams.getAppKey(), ApiParams.getDeviceId(this), query).enqueue(new Callback<GuideResponse>() {
            @Override
            public void onResponse(Call<GuideResponse> call, Response<GuideResponse> response) {
                progressOverlay.setVisibility(View.GONE);
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                items.clear();
                addLabel("Channels");
                for (Channel channel : response.body().getData().getChannels()) {
                    ListItem item = new ListItem();
                    item.type = ListItem.ItemType.CHANNEL;
                    item.channel = channel;
                    items.add(item);
                }
                addLabel("Programmes");
                for (Programme programme : response.body().getData().getProgrammes()) {
                    ListItem item = new ListItem();
                    item.type = ListItem.ItemType.PROGRAMME;
                    item.programme = programme;
                    items.add(item);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<GuideResponse> call, Throwable t) {
                progressOverlay.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void addLabel(String label) {
        ListItem item = new ListItem();
        item.type = ListItem.ItemType.INDICATOR;
        item.label = label;
        items.add(item);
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
