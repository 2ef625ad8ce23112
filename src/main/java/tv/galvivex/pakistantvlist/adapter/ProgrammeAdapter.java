/*
 * Binds programme and search rows to cards showing title, category and start time, and highlights
 * the programme currently on air. A search row opens ProgrammeListActivity for its channel. A
 * programme row first copies every PROGRAMME entry of this list into AppState.programmes and
 * stores dayLabel in AppState.selectedText, then opens ProgrammeActivity at item.position. Both
 * kinds raise AppState.counter, show a blocking progress dialog and go through an AdLauncher whose
 * onAdClosed callback starts the next screen. TabsPagerAdapter sizes its pages from
 * AppState.programmes, so that copy has to be made before the activity starts.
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
import java.util.Iterator;

import tv.galvivex.pakistantvlist.ProgrammeActivity;
import tv.galvivex.pakistantvlist.ProgrammeListActivity;
import tv.galvivex.pakistantvlist.R;
import tv.galvivex.pakistantvlist.adapter.viewholder.ProgrammeViewHolder;
import tv.galvivex.pakistantvlist.ads.AdLauncher;
import tv.galvivex.pakistantvlist.state.AppState;
import tv.galvivex.pakistantvlist.state.ListItem;
import tv.galvivex.pakistantvlist.state.ListItem.ItemType;
import tv.galvivex.pakistantvlist.api.model.Programme;

public class ProgrammeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Never drawn by this adapter; it is copied to AppState.selectedText just before
     * ProgrammeActivity starts.
     */
    String dayLabel;
    Context context;
    /**
     * The caller's list, read again inside onAdClosed, so changes made after binding are seen at
     * click time.
     */
    ArrayList items;

    public ProgrammeAdapter(Activity activity, Context context, ArrayList items, String dayLabel) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.dayLabel = dayLabel;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = (ListItem) this.items.get(position);
        // PROGRAMME and SEARCH rows are type 1 and the rest are type 2, yet every row gets a
        // ProgrammeViewHolder.
        if (item.type == ItemType.PROGRAMME || item.type == ItemType.SEARCH) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgrammeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_programme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener can read item.position.
        final ListItem item = (ListItem) this.items.get(position);
        // Rows of other types are not bound.
        if (item.type == ItemType.PROGRAMME || item.type == ItemType.SEARCH) {
            final Programme programme = item.programme;
            final ProgrammeViewHolder programmeViewHolder = (ProgrammeViewHolder) holder;
            programmeViewHolder.titleView.setText(programme.getTitle());
            programmeViewHolder.categoryView.setText(programme.getCategory());
            programmeViewHolder.startView.setText(programme.formatStartTime());
            // The arrow and every colour are set in both branches because holders are reused;
            // skipping one would leave the highlight of an earlier row.
            if (programme.isOnAir()) {
                programmeViewHolder.arrowView.setVisibility(View.VISIBLE);
                programmeViewHolder.programmeBox.setBackgroundColor(this.activity.getResources().getColor(R.color.colorAccent));
                programmeViewHolder.titleView.setTextColor(this.activity.getResources().getColor(R.color.black));
                programmeViewHolder.categoryView.setTextColor(this.activity.getResources().getColor(R.color.black));
                programmeViewHolder.startView.setTextColor(this.activity.getResources().getColor(R.color.black));
            } else {
                programmeViewHolder.arrowView.setVisibility(View.GONE);
                programmeViewHolder.programmeBox.setBackgroundColor(this.activity.getResources().getColor(R.color.list_color));
                programmeViewHolder.titleView.setTextColor(this.activity.getResources().getColor(R.color.white));
                programmeViewHolder.categoryView.setTextColor(this.activity.getResources().getColor(R.color.white));
                programmeViewHolder.startView.setTextColor(this.activity.getResources().getColor(R.color.white));
            }
            // Search rows reuse arrowView to show the channel logo, and they open the channel's
            // list instead of the programme detail.
            if (item.type == ItemType.SEARCH) {
                Glide.with(this.context).load(programme.getChannelImage()).placeholder(R.drawable.ic_tv_white).into(programmeViewHolder.arrowView);
                programmeViewHolder.programmeBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raised before getPage reads it, so the ads page matches the new count.
                        AppState.counter++;
                        final ProgressDialog progress = new ProgressDialog(ProgrammeAdapter.this.activity, R.style.AppTheme_Dialog);
                        progress.setCancelable(false);
                        progress.setCanceledOnTouchOutside(false);
                        progress.setTitle("Please Wait");
                        progress.setMessage("Loading");
                        progress.show();
                        Intent i = new Intent(ProgrammeAdapter.this.activity, ProgrammeListActivity.class);
                        i.putExtra("channel_name", programme.getChannelName());
                        i.putExtra("channel_nameid", programme.getChannelNameId());
                        i.putExtra("channel_image", programme.getChannelImage());
                        // Kept in shared state, while the intent actually started is rebuilt in
                        // onAdClosed.
                        AppState.shareIntent = i;
                        new AdLauncher(ProgrammeAdapter.this.activity, ProgrammeAdapter.this.context, false, new RelativeLayout(ProgrammeAdapter.this.context), progress, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()) {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(ProgrammeAdapter.this.activity, ProgrammeListActivity.class);
                                intent.putExtra("channel_name", programme.getChannelName());
                                intent.putExtra("channel_nameid", programme.getChannelNameId());
                                intent.putExtra("channel_image", programme.getChannelImage());
                                ProgrammeAdapter.this.activity.startActivity(intent);
                            }
                        }.show();
                    }
                });
                // Ends the bind here so the listener set below does not replace the search
                // listener just attached.
                return;
            }
            // Programme rows open ProgrammeActivity at the row's position instead of the channel
            // list.
            programmeViewHolder.programmeBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppState.counter++;
                    final ProgressDialog progress = new ProgressDialog(ProgrammeAdapter.this.activity, R.style.AppTheme_Dialog);
                    progress.setCancelable(false);
                    progress.setCanceledOnTouchOutside(false);
                    progress.setTitle("Please Wait");
                    progress.setMessage("Loading");
                    progress.show();
                    Intent i = new Intent(ProgrammeAdapter.this.activity, ProgrammeActivity.class);
                    i.putExtra("channel_name", programme.getChannelName());
                    i.putExtra("channel_image", programme.getChannelImage());
                    // This sends item.position, a field of the row, not the adapter position. The
                    // list built in onAdClosed holds only PROGRAMME rows, so the two can differ
                    // when other rows come first.
                    i.putExtra("position", item.position);
                    AppState.shareIntent = i;
                    new AdLauncher(ProgrammeAdapter.this.activity, ProgrammeAdapter.this.context, false, new RelativeLayout(ProgrammeAdapter.this.context), progress, AppState.adsConfig.getPage(AppState.counter).getInterstitialFlag()) {
                        @Override
                        public void onAdClosed() {
                            // Hand the programme rows of this list to the detail pager
                            ArrayList programmes = new ArrayList();
                            // Walks the items as they are when the ad closes and skips SEARCH and
                            // other types. For rows [X, A, B], where X is not PROGRAMME, the
                            // result is [A, B].
                            Iterator it = ProgrammeAdapter.this.items.iterator();
                            while (it.hasNext()) {
                                ListItem entry = (ListItem) it.next();
                                if (entry.type == ItemType.PROGRAMME) {
                                    programmes.add(entry.programme);
                                }
                            }
                            // Both shared fields are set before startActivity, so
                            // TabsPagerAdapter, which counts pages from AppState.programmes, sees
                            // this list.
                            AppState.programmes = programmes;
                            AppState.selectedText = ProgrammeAdapter.this.dayLabel;
                            Intent intent = new Intent(ProgrammeAdapter.this.activity, ProgrammeActivity.class);
                            intent.putExtra("channel_name", programme.getChannelName());
                            intent.putExtra("channel_image", programme.getChannelImage());
                            intent.putExtra("position", item.position);
                            ProgrammeAdapter.this.activity.startActivity(intent);
                        }
                    }.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row, including types that are never bound.
        return this.items.size();
    }
}
