package il.co.calteto.rlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that allow you to set an "empty" view. When the adapter contained by the recycler
 * is empty, the "empty view" will take the recycler view spot on screen.
 *
 */

public class RecyclerViewEmpty extends RecyclerView {

    private View emptyView;
    /**
     * Only inserts, removes and full changes can alter the item count, so only those callbacks
     * re-check the empty state.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }

    };
    private OnEmptyStateListener emptyStateListener;

    public RecyclerViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until an empty view is set. A null adapter counts as empty. Exactly one of this
     * list and the empty view is visible afterwards.
     */
    public void updateEmptyState() {
        if (emptyView != null) {
            final boolean isEmpty = getAdapter() == null || getAdapter().getItemCount() == 0;

            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);

            if(emptyStateListener != null) {
                // Receives the empty view's visibility, not the list's.
                emptyStateListener.onEmptyVisibilityChanged(emptyView.getVisibility());
            }
        }
    }

    /**
     * @param emptyView            View to display when the adapter is empty
     * @param emptyStateListener   OnEmptyStateListener to be triggered for empty view state
     *                             changes
     */
    public void setEmptyViewWithListener(View emptyView,
                                         OnEmptyStateListener emptyStateListener) {
        this.emptyView = emptyView;
        this.emptyStateListener = emptyStateListener;
        updateEmptyState();
    }

    /**
     * Set the new adapter and move the empty-state observer from the old adapter to it.
     *
     * @param adapter The new adapter to set, or null to set no adapter.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        //remove observer from old adapter
        Adapter oldAdapter = getAdapter();
        // Detaches the observer from the old adapter so its later changes no longer toggle this
        // view.
        if (oldAdapter != null) {
            //noinspection unchecked
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            //noinspection unchecked
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Re-checks at once because the new adapter may already hold items, or none.
        updateEmptyState();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyState();
    }

    public interface OnEmptyStateListener {
        void onEmptyVisibilityChanged(int visibility);
    }
}
