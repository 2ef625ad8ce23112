/*
 * Caches the views of one programme row for GuideAdapter, found once by id at creation.
 * programmeBox carries the on-air highlight and the tap handler, and startView gets the formatted
 * start time.
 */
package tv.galvivex.pakistantvlist.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.galvivex.pakistantvlist.R;

public class ProgrammeViewHolder extends RecyclerView.ViewHolder {
    /**
     * Made visible and loaded with the channel image on each bind.
     */
    public ImageView arrowView;
    public TextView titleView;
    public TextView categoryView;
    public TextView startView;
    public RelativeLayout programmeBox;
    public RelativeLayout dividerLine;

    public ProgrammeViewHolder(View itemView) {
        super(itemView);

        arrowView = (ImageView) itemView.findViewById(R.id.imgArrow);
        titleView = (TextView) itemView.findViewById(R.id.txtTitle);
        categoryView = (TextView) itemView.findViewById(R.id.txtCategory);
        startView = (TextView) itemView.findViewById(R.id.txtProgrammeStart);
        programmeBox = (RelativeLayout) itemView.findViewById(R.id.boxProgramme);
        dividerLine = (RelativeLayout)itemView.findViewById(R.id.justline);
    }
}
