/*
 * Binds ListItem rows to channel cards in a RecyclerView. Channel and search rows show the name,
 * logo, the programme on air and a favorite heart. Tapping the heart adds or removes the channel
 * id in the shared AppState.selectedIds list, then saves the whole list to the "tvguide"
 * preferences under "favorites". Tapping the card raises the shared AppState.counter, shows a
 * blocking progress dialog and hands control to an AdLauncher, whose onAdClosed callback opens
 * ProgrammeListActivity for the channel. This class only reads the items list and never changes
 * it.
 */
package tv.galvivex.pakistantvlist.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tv.galvivex.pakistantvlist.ProgrammeListActivity;
import tv.galvivex.pakistantvlist.R;
import tv.galvivex.pakistantvlist.adapter.viewholder.ChannelViewHolder;
import tv.galvivex.pakistantvlist.ads.AdLauncher;
import tv.galvivex.pakistantvlist.state.AppState;
import tv.galvivex.pakistantvlist.state.ListItem;
import tv.galvivex.pakistantvlist.state.ListItem.ItemType;
import tv.galvivex.pakistantvlist.api.model.Channel;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Parent for the progress dialog and the AdLauncher, and the activity that starts
     * ProgrammeListActivity.
     */
    Activity activity;
    /**
     * Context for Glide, shared preferences and toasts.
     */
    Context context;
    /**
     * Raw list whose elements are cast to ListItem on every read; the constructor keeps the
     * caller's reference, so after changing it the caller must notify the adapter.
     */
    ArrayList items;

    public ChannelAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    /**
     * Channel and search rows are type 1 and every other row is type 2, but onCreateViewHolder
     * ignores the value, so both types get a ChannelViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = (ListItem) this.items.get(position);
        if (item.type == ItemType.CHANNEL || item.type == ItemType.SEARCH) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates list_channel without attaching it, because RecyclerView adds the view to the
        // parent itself.
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem) this.items.get(position);
        // Rows of any other type get no binding, so a reused holder keeps the text and listeners
        // it showed before.
        if (item.type == ItemType.CHANNEL || item.type == ItemType.SEARCH) {
            final Channel channel = item.channel;
            final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            channelViewHolder.channelTitle.setText(channel.getChannelName());
            // Search results hide the on-air line, while channel rows fill it with
            // getProgrammeOnAir.
            if (item.type == ItemType.SEARCH) {
                channelViewHolder.onAirView.setVisibility(View.GONE);
            } else {
                channelViewHolder.onAirView.setText("On air now : " + channel.getProgrammeOnAir());
            }
            // Shows ic_tv_white while the logo loads.
            Glide.with(this.context).load(channel.getChannelImage()).placeholder(R.drawable.ic_tv_white).into(channelViewHolder.logoView);
            // Both branches set the icon because holders are reused, so a heart left over from an
            // earlier row must always be overwritten.
            if (AppState.selectedIds.contains(channel.getChannelId())) {
                channelViewHolder.bookmarkView.setImageResource(R.drawable.ic_favorite_full_gt);
            } else {
                channelViewHolder.bookmarkView.setImageResource(R.drawable.ic_favorite_line_gt);
            }
            channelViewHolder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These defaults assume the channel is being added, and the branch below
                    // switches them when the channel was already a favorite.
                    int image = R.drawable.ic_favorite_full_gt;
                    String message = "Added to Favorites";
                    if (AppState.selectedIds.contains(channel.getChannelId())) {
                        AppState.selectedIds.remove(channel.getChannelId());
                        image = R.drawable.ic_favorite_line_gt;
                        message = "Removed from Favorites";
                    } else {
                        AppState.selectedIds.add(channel.getChannelId());
                    }
                    AppState.selectedIds.trimToSize();
                    // Favorites are stored as a comma-separated list of channel ids
                    String saved = "";
                    // Joins the ids in list order with no separator before the first one. For ids
                    // 3 and 7 the loop builds "3" and then "3,7". With no ids left, nothing is
                    // appended.
                    for (int i = 0; i < AppState.selectedIds.size(); i++) {
                        if (saved.equals("")) {
                            saved = saved + AppState.selectedIds.get(i);
                        } else {
                            saved = saved + "," + AppState.selectedIds.get(i);
                        }
                    }
                    // apply() writes asynchronously, so a read straight
                    // after may not see the new value yet.
                    SharedPreferences.Editor editor = ChannelAdapter.this.context.getSharedPreferences("tvguide", Context.MODE_PRIVATE).edit();
                    // Overwrites the previous string with the full list each time rather than
                    // appending to it.
                    editor.putString("favorites", saved);
                    editor.apply();
                    Toast.makeText(ChannelAdapter.this.context, message, Toast.LENGTH_SHORT).show();
                    // Only this heart is redrawn and the adapter is not notified, so another row
                    // showing the same channel keeps its icon until it is bound again.
                    channelViewHolder.bookmarkView.setImageResource(image);
                }
            });
            channelViewHolder.channelBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter is raised before getPage reads it below, so the ads page chosen
                    // is the one for the new count.
                    AppState.counter++;
                    // Back and outside touches cannot close the dialog, and this method never
                    // dismisses it; it is handed to AdLauncher.
                    final ProgressDialog progress = new ProgressDialog(ChannelAdapter.this.activity, R.style.AppTheme_Dialog);
                    progress.setCancelable(false);
                    progress.setCanceledOnTouchOutside(false);
                    progress.setTitle("Please Wait");
                    progress.setMessage("Loading");
                    progress.show();
                    Intent i = new Intent(ChannelAdapter.this.activity, ProgrammeListActivity.class);
                    i.putExtra("channel_name", channel.getChannelName());
                    i.putExtra("channel_nameid", channel.getChannelNameId());
                    i.putExtra("channel_image", channel.getChannelImage());
                    // The intent is also stored in shared state, but the one actually started is
                    // built inside onAdClosed.
                    AppState.shareIntent = i;
                    // The interstitial flag comes from the adsConfig page picked by the counter,
                    // and each click creates a new RelativeLayout that is not attached to any view
                    // here.
                    new AdLauncher(ChannelAdapter.this.activity, ChannelAdapter.this.context, false, new RelativeLayout(ChannelAdapter.this.context), progress, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()) {
                        @Override
                        public void onAdClosed() {
                            // Builds a new intent carrying the same three extras instead of
                            // reusing AppState.shareIntent.
                            Intent intent = new Intent(ChannelAdapter.this.activity, ProgrammeListActivity.class);
                            intent.putExtra("channel_name", channel.getChannelName());
                            intent.putExtra("channel_nameid", channel.getChannelNameId());
                            intent.putExtra("channel_image", channel.getChannelImage());
                            ChannelAdapter.this.activity.startActivity(intent);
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
