/*
 * Caches the views of a now-playing row: a progress bar, channel image, title, category, start and
 * end times, channel name and an enclosing box. Each is looked up once by id at creation. The
 * casts assume each id belongs to a widget of that type, and findViewById gives null for an id
 * missing from the inflated layout.
 */
package tv.galvivex.pakistantvlist.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.galvivex.pakistantvlist.R;

public class NowPlayingViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public ImageView channelImage;
    public TextView titleView;
    public TextView categoryView;
    public TextView startView;
    public TextView endView;
    public TextView channelView;
    public RelativeLayout onAirBox;

    public NowPlayingViewHolder(View itemView) {
        super(itemView);

        progressBar = (ProgressBar) itemView.findViewById(R.id.pbTime);
        channelImage = (ImageView) itemView.findViewById(R.id.imgChannel);
        titleView = (TextView) itemView.findViewById(R.id.txtTitle);
        categoryView = (TextView) itemView.findViewById(R.id.txtCategory);
        startView = (TextView) itemView.findViewById(R.id.txtStart);
        endView = (TextView) itemView.findViewById(R.id.txtEnd);
        channelView = (TextView) itemView.findViewById(R.id.txtChannel);
        onAirBox = (RelativeLayout)itemView.findViewById(R.id.boxOnAir);

    }
}
