/*
 * Binds programme rows to on-air cards that show the channel, title, category, start and stop
 * times, the channel logo, and a bar filled by the minutes already aired. The current time comes
 * from TimeUtils.getNow, and the bar is computed on each bind, so it only moves when a row is
 * bound again. A tap raises the shared AppState.counter, shows a blocking progress dialog and
 * starts an AdLauncher. Its onAdClosed callback opens ProgrammeListActivity for that programme's
 * channel.
 */
package tv.galvivex.pakistantvlist.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import tv.galvivex.pakistantvlist.ProgrammeListActivity;
import tv.galvivex.pakistantvlist.R;
import tv.galvivex.pakistantvlist.adapter.viewholder.NowPlayingViewHolder;
import tv.galvivex.pakistantvlist.ads.AdLauncher;
import tv.galvivex.pakistantvlist.state.AppState;
import tv.galvivex.pakistantvlist.state.ListItem;
import tv.galvivex.pakistantvlist.state.ListItem.ItemType;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.util.TimeUtils;

public class OnAirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    Context context;
    /**
     * Elements are cast to ListItem, and only PROGRAMME rows are drawn.
     */
    ArrayList items;

    public OnAirAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // PROGRAMME rows are type 1 and all others are type 2, though onCreateViewHolder builds a
        // NowPlayingViewHolder for both.
        if (((ListItem) this.items.get(position)).type == ItemType.PROGRAMME) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NowPlayingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_onair, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem) this.items.get(position);
        // Other row types are left unbound and keep what a reused holder last showed.
        if (item.type == ItemType.PROGRAMME) {
            final Programme programme = item.programme;
            NowPlayingViewHolder onair = (NowPlayingViewHolder) holder;
            onair.channelView.setText(programme.getChannelName());
            onair.titleView.setText(programme.getTitle());
            onair.categoryView.setText(programme.getCategory());
            onair.startView.setText(programme.formatStartTime());
            onair.endView.setText(programme.formatStopTime());
            Glide.with(this.context).load(programme.getChannelImage()).placeholder(R.drawable.ic_tv_white).into(onair.channelImage);
            // Progress shows how much of the programme has already aired
            DateTime now = TimeUtils.getNow(this.activity);
            DateTime onairStartDateTime = programme.getStartDateTime();
            DateTime onairStopDateTime = programme.getStopDateTime();
            Duration slot = new Duration(onairStartDateTime, onairStopDateTime);
            Duration elapsed = new Duration(onairStartDateTime, now);
            // toStandardMinutes drops partial minutes. For a slot from 20:00 to 21:00 with now at
            // 20:25:50, the max is 60 and the progress is 25.
            int slotMinutes = slot.toStandardMinutes().getMinutes();
            int elapsedMinutes = elapsed.toStandardMinutes().getMinutes();
            onair.progressBar.setMax(slotMinutes);
            // Before the start the elapsed minutes are negative, and after the stop they exceed
            // the max; ProgressBar clamps both into the range from 0 to the max.
            onair.progressBar.setProgress(elapsedMinutes);
            // Only the channel name, id and image go in the intent; the programme itself is not
            // passed to the next screen.
            onair.onAirBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Raised before getPage reads it below, so the ads page matches the new count.
                    AppState.counter++;
                    // Back and outside touches cannot close the dialog, and this method never
                    // dismisses it; it is passed to AdLauncher.
                    final ProgressDialog progress = new ProgressDialog(OnAirAdapter.this.activity, R.style.AppTheme_Dialog);
                    progress.setCancelable(false);
                    progress.setCanceledOnTouchOutside(false);
                    progress.setTitle("Please Wait");
                    progress.setMessage("Loading");
                    progress.show();
                    Intent i = new Intent(OnAirAdapter.this.activity, ProgrammeListActivity.class);
                    i.putExtra("channel_name", programme.getChannelName());
                    i.putExtra("channel_nameid", programme.getChannelNameId());
                    i.putExtra("channel_image", programme.getChannelImage());
                    // Kept in shared state, while the intent that is started gets rebuilt in
                    // onAdClosed with the same extras.
                    AppState.shareIntent = i;
                    // The interstitial flag is taken from the ads page for the new counter value.
                    new AdLauncher(OnAirAdapter.this.activity, OnAirAdapter.this.context, false, new RelativeLayout(OnAirAdapter.this.context), progress, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()) {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(OnAirAdapter.this.activity, ProgrammeListActivity.class);
                            intent.putExtra("channel_name", programme.getChannelName());
                            intent.putExtra("channel_nameid", programme.getChannelNameId());
                            intent.putExtra("channel_image", programme.getChannelImage());
                            OnAirAdapter.this.activity.startActivity(intent);
                        }
                    }.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
