/*
 * Paints white one-pixel separators between a RecyclerView's attached children on every draw pass.
 * The orientation given at construction picks between horizontal rules along each row's bottom
 * edge and vertical rules along each item's right edge.
 */
package tv.galvivex.pakistantvlist.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import tv.galvivex.pakistantvlist.R;

/**
 * Draws a one-pixel line between neighbouring rows: under each row of a vertical list (orientation
 * LinearLayout.VERTICAL), beside each item otherwise.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // Stops before the last attached child, so n visible rows get n−1 lines and nothing trails
        // the final one; with zero or one child nothing is drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayout.VERTICAL) {
                // The rectangle spans from bottom−1 to bottom, so the line sits inside the child's
                // own bounds rather than in a gap between children.
                c.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), paint);
            } else {
                c.drawRect(child.getRight() - 1, child.getTop(), child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
