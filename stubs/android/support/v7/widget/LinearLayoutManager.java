package android.support.v7.widget;

import android.content.Context;

/**
 * Small stand-in for the support library's LinearLayoutManager (the real library is not
 * available here). It only marks the list as a vertical list, which is how RecyclerView lays out.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
