package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small stand-in for the support library's RecyclerView (the real library is not available here).
 * It is a vertical ListView: setAdapter(Adapter) bridges a RecyclerView.Adapter into a ListView
 * adapter that reuses rows through their ViewHolder, and item decorations draw over the rows.
 * Layout managers and item animators are accepted but have no effect.
 */
public class RecyclerView extends ListView {

    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();

    public RecyclerView(Context context) {
        super(context);
        init();
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Lines come from item decorations only; rows have no whole-row highlight, and focus may
        // move into the rows' own clickable children.
        setDivider(null);
        setSelector(new ColorDrawable(0));
        setItemsCanFocus(true);
    }

    /** Accepted for compatibility; the list is always vertical. */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    /** Accepted for compatibility; row changes are not animated. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    public void setAdapter(Adapter<?> adapter) {
        super.setAdapter(adapter == null ? null : new Bridge(adapter));
    }

    /**
     * This works with no layout manager set; the support RecyclerView does nothing then, as its
     * scrolling goes through the layout manager.
     */
    public void scrollToPosition(int position) {
        setSelection(position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Here decorations paint over the rows; the support RecyclerView calls onDraw before
        // drawing its children, so they appear underneath.
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this);
        }
    }

    /** Supplies rows: creates view holders and binds data to them. */
    public abstract static class Adapter<VH extends ViewHolder> {

        private BaseAdapter bridge;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Tells the list the data changed, so the visible rows are bound again. */
        public final void notifyDataSetChanged() {
            if (bridge != null) {
                bridge.notifyDataSetChanged();
            }
        }

        @SuppressWarnings("unchecked")
        final void bindHolder(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    /** Holds a row's view (and whatever child views a subclass looks up). */
    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            // Null is accepted here; the support ViewHolder throws IllegalArgumentException.
            this.itemView = itemView;
        }
    }

    /** Accepted for compatibility; has no effect. */
    public abstract static class LayoutManager {
    }

    /** Accepted for compatibility; has no effect. */
    public abstract static class ItemAnimator {
    }

    /** Draws over the list after its rows are drawn, e.g. lines between the visible children. */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent) {
        }
    }

    /** ListView adapter that runs a RecyclerView.Adapter, keeping each row's holder in its tag. */
    private static final class Bridge extends BaseAdapter {
        private final Adapter<?> adapter;

        Bridge(Adapter<?> adapter) {
            this.adapter = adapter;
            adapter.bridge = this;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = null;
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder == null || holder.viewType != type) {
                holder = adapter.onCreateViewHolder(parent, type);
                holder.viewType = type;
                holder.itemView.setTag(holder);
            }
            adapter.bindHolder(holder, position);
            return holder.itemView;
        }
    }
}
