/*
 * Holds the single text view of an indicator row; it is found once at creation and filled with the
 * item's label on bind.
 */
package tv.galvivex.pakistantvlist.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import tv.galvivex.pakistantvlist.R;

public class IndicatorViewHolder extends RecyclerView.ViewHolder {
    public TextView indicatorText;

    public IndicatorViewHolder(View itemView) {
        super(itemView);

        indicatorText = (TextView) itemView.findViewById(R.id.txtIndicator);
    }
}
