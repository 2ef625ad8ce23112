/*
 * Caches the views of one channel row, looked up once by id when the holder is created so
 * GuideAdapter can rebind it for any channel. channelBox takes the tap that opens the channel, and
 * bookmarkView takes the favourite toggle.
 */
package tv.galvivex.pakistantvlist.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.galvivex.pakistantvlist.R;

public class ChannelViewHolder extends RecyclerView.ViewHolder {
    public TextView channelTitle;
    /**
     * Hidden on every bind.
     */
    public TextView onAirView;
    public ImageView logoView;
    public ImageView bookmarkView;
    public RelativeLayout channelBox;

    public ChannelViewHolder(View itemView) {
        super(itemView);

        channelTitle = (TextView) itemView.findViewById(R.id.txtChannel);
        onAirView = (TextView) itemView.findViewById(R.id.txtOnAir);
        logoView = (ImageView) itemView.findViewById(R.id.imgChannel);
        bookmarkView = (ImageView) itemView.findViewById(R.id.imgBookmark);
        channelBox = (RelativeLayout) itemView.findViewById(R.id.boxChannel);

    }
}
