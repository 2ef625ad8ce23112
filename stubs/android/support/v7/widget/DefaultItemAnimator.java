package android.support.v7.widget;

/**
 * Small stand-in for the support library's DefaultItemAnimator (the real library is not
 * available here). It does nothing: RecyclerView does not animate row changes.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
