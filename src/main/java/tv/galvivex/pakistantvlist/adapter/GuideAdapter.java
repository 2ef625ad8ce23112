/*
 * Renders one mixed RecyclerView list of channels, programmes and text indicators, choosing a row
 * layout from each ListItem's type. Channel rows show a logo and a favourite toggle, which edits
 * the shared AppState.selectedIds and saves it to preferences. Tapping a channel or programme row
 * shows a loading dialog and hands off to AdLauncher, whose onAdClosed opens ProgrammeListActivity
 * for that channel. AppState.counter picks the ad page config and is bumped on those taps. Items
 * are read by position from the list passed in, so it must hold only ListItem objects.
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
import tv.galvivex.pakistantvlist.ads.AdLauncher;
import tv.galvivex.pakistantvlist.adapter.viewholder.ChannelViewHolder;
import tv.galvivex.pakistantvlist.adapter.viewholder.IndicatorViewHolder;
import tv.galvivex.pakistantvlist.adapter.viewholder.ProgrammeViewHolder;
import tv.galvivex.pakistantvlist.api.model.Channel;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.state.AppState;
import tv.galvivex.pakistantvlist.state.ListItem;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list shared with the caller; every entry is cast to ListItem, so any other element fails
     * with ClassCastException at type lookup or bind.
     */
    ArrayList items;
    Context context;
    /**
     * activity is used for dialogs, the launched intents and colour lookups; context is used for
     * Glide, toasts and preferences.
     */
    Activity activity;

    public GuideAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes are channel 1, programme 2, indicator 3 and anything else 4;
        // onCreateViewHolder relies on these same numbers.
        ListItem listItem = (ListItem) items.get(position);

        if (listItem.type == ListItem.ItemType.CHANNEL)
            return 1;

        else if (listItem.type == ListItem.ItemType.PROGRAMME)
            return 2;

        else if (listItem.type == ListItem.ItemType.INDICATOR)
            return 3;

        else
            return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1)
            return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_channel, parent, false));

        else if (viewType == 2)
            return new ProgrammeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_programme, parent, false));

        // The indicator layout is the fallback for every code other than 1 and 2, so code 4 rows
        // also get an indicator holder, and their bind branch sets nothing.
        return new IndicatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_indicator, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ListItem listItem = (ListItem) items.get(position);

        if (listItem.type == ListItem.ItemType.CHANNEL) {
            final Channel channel = listItem.channel;
            final ChannelViewHolder channelHolder = (ChannelViewHolder) holder;

            channelHolder.channelTitle.setText(channel.getChannelName());

            // Channel rows never show the on-air label; it is reset on every bind because holders
            // are recycled.
            channelHolder.onAirView.setVisibility(View.GONE);

            Glide.with(context)
                    .load(channel.getChannelImage())
                    .placeholder(R.drawable.ic_tv_white)
                    .into(channelHolder.logoView);

            //Add/Remove from favourites
            if (AppState.selectedIds.contains(channel.getChannelId())) {
                // The icon is set in both branches so a recycled holder never keeps the previous
                // channel's heart state.
                channelHolder.bookmarkView.setImageResource(R.drawable.ic_favorite_full_gt);
            } else {
                channelHolder.bookmarkView.setImageResource(R.drawable.ic_favorite_line_gt);
            }

            channelHolder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int resId;
                    String message = "Added to Favorites";

                    // Ids that are present are removed and absent ones are added, so repeated taps
                    // flip between the two states.
                    if (AppState.selectedIds.contains(channel.getChannelId())) {
                        AppState.selectedIds.remove(channel.getChannelId());
                        resId = R.drawable.ic_favorite_line_gt;
                        message = "Removed from Favorites";
                    } else {
                        AppState.selectedIds.add(channel.getChannelId());
                        resId = R.drawable.ic_favorite_full_gt;
                    }

                    AppState.selectedIds.trimToSize();

                    // Builds a comma-separated list with no leading comma. The first id goes in
                    // while the string is still empty, and later ones get a comma prefix, so ids 4
                    // and 17 become "4,17" and an empty selection stores an empty string.
                    String selectedIdsString = "";

                    for (int i = 0; i < AppState.selectedIds.size(); i++) {
                        if (selectedIdsString.equals("")) {
                            selectedIdsString += AppState.selectedIds.get(i);
                            continue;
                        }

                        selectedIdsString += "," + AppState.selectedIds.get(i);
                    }

                    // Store our shared preference
                    SharedPreferences sp = context.getSharedPreferences("tvguide", Context.MODE_PRIVATE);
                    // Overwrites the whole favorites entry in the tvguide preferences on every
                    // tap; apply writes asynchronously, so the tap does not wait on disk.
                    SharedPreferences.Editor ed = sp.edit();

                    ed.putString("favorites", selectedIdsString);

                    ed.apply();

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    channelHolder.bookmarkView.setImageResource(resId);
                }
            });

            channelHolder.channelBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Incremented before the ad page is looked up, so this tap reads the config
                    // for the new count; programme taps increment only after the activity starts.
                    AppState.counter++;

                    // The dialog cannot be dismissed by the back key or outside taps; it is passed
                    // to AdLauncher along with the interstitial flag chosen by the current
                    // counter.
                    final ProgressDialog dialog = new ProgressDialog(activity, R.style.AppTheme_Dialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setTitle("Please Wait");
                    dialog.setMessage("Loading");
                    dialog.show();

                    final Intent intent = new Intent(activity, ProgrammeListActivity.class);
                    intent.putExtra("channel_name", channel.getChannelName());
                    intent.putExtra("channel_nameid", channel.getChannelNameId());
                    intent.putExtra("channel_image", channel.getChannelImage());

                    // The intent is kept in shared state as well as rebuilt in onAdClosed; both
                    // carry the same three extras, so changes must be made in both places.
                    AppState.shareIntent = intent;

                    // onAdClosed is the only place in this adapter that starts
                    // ProgrammeListActivity, so navigation depends on AdLauncher calling it.
                    new AdLauncher(activity, context, false, new RelativeLayout(context),
                            dialog, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()) {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(activity, ProgrammeListActivity.class);
                            intent.putExtra("channel_name", channel.getChannelName());
                            intent.putExtra("channel_nameid", channel.getChannelNameId());
                            intent.putExtra("channel_image", channel.getChannelImage());

                            activity.startActivity(intent);
                        }
                    }.show();
                }
            });
        } else if (listItem.type == ListItem.ItemType.PROGRAMME) {
            final Programme programme = listItem.programme;

            final ProgrammeViewHolder programmeHolder = (ProgrammeViewHolder) holder;

            programmeHolder.titleView.setText(programme.getTitle());
            programmeHolder.categoryView.setText(programme.getCategory());
            programmeHolder.startView.setText(programme.formatStartTime());

            //  Select active programme
            if (programme.isOnAir()) {
                // The on-air programme gets the accent background with black text. Other rows are
                // reset to the list colour and white text, which a recycled, highlighted holder
                // would otherwise keep.
                programmeHolder.programmeBox.setBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
                programmeHolder.titleView.setTextColor(activity.getResources().getColor(R.color.black));
                programmeHolder.categoryView.setTextColor(activity.getResources().getColor(R.color.black));
                programmeHolder.startView.setTextColor(activity.getResources().getColor(R.color.black));
            } else {
                programmeHolder.programmeBox.setBackgroundColor(activity.getResources().getColor(R.color.list_color));
                programmeHolder.titleView.setTextColor(activity.getResources().getColor(R.color.white));
                programmeHolder.categoryView.setTextColor(activity.getResources().getColor(R.color.white));
                programmeHolder.startView.setTextColor(activity.getResources().getColor(R.color.white));
            }

            // arrowView is made visible and loaded with the programme's channel image, with the TV
            // icon standing in until Glide finishes.
            programmeHolder.arrowView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(programme.getChannelImage())
                    .placeholder(R.drawable.ic_tv_white)
                    .into(programmeHolder.arrowView);

            programmeHolder.programmeBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final ProgressDialog dialog = new ProgressDialog(activity, R.style.AppTheme_Dialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setTitle("Please Wait");
                    dialog.setMessage("Loading");
                    dialog.show();

                    // Uses the same three extras as a channel tap, taken from the programme's
                    // channel fields, so the activity opens on that programme's channel.
                    final Intent intent = new Intent(activity, ProgrammeListActivity.class);
                    intent.putExtra("channel_name", programme.getChannelName());
                    intent.putExtra("channel_nameid", programme.getChannelNameId());
                    intent.putExtra("channel_image", programme.getChannelImage());

                    AppState.shareIntent = intent;

                    // Reads the page config for the current counter, then advances the counter
                    // only once the ad closes and the activity has been started.
                    new AdLauncher(activity, context, false, new RelativeLayout(context),
                            dialog, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()) {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(activity, ProgrammeListActivity.class);
                            intent.putExtra("channel_name", programme.getChannelName());
                            intent.putExtra("channel_nameid", programme.getChannelNameId());
                            intent.putExtra("channel_image", programme.getChannelImage());

                            activity.startActivity(intent);
                            AppState.counter++;
                        }
                    }.show();
                }
            });
        } else if (listItem.type == ListItem.ItemType.INDICATOR) {
            IndicatorViewHolder indicatorHolder = (IndicatorViewHolder) holder;
            // Indicator rows only show the item's label text.
            indicatorHolder.indicatorText.setText(listItem.label);
        } else if (listItem.type == ListItem.ItemType.ADS) {

        }
    }

    @Override
    public int getItemCount() {
        // Counts every item, including indicators and ads, matching the positions used by
        // getItemViewType.
        return items.size();
    }


}
