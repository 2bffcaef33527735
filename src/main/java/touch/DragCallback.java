/*
 * Tracks one row drag in a RecyclerView and reports it to an ItemTouchAdapter in two ways: each
 * hover step through onItemMove, and the whole move once through onItemMoved when the row is
 * released. dragFrom and dragTo hold the first source position and the latest target between
 * onMove and clearView. clearView resets both so the next drag starts clean.
 */
package touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical drag without swipe. A drag starts only through ItemTouchHelper.startDrag (the row's
 * handle), never by a long press.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter adapter;
    private int dragFrom = RecyclerView.NO_POSITION;
    private int dragTo = RecyclerView.NO_POSITION;

    public DragCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Up and down are the drag directions; 0 means no swipe directions.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        if (dragFrom == RecyclerView.NO_POSITION) {
            // Only the first onMove of a drag sets the start, because later steps see the row at
            // its new position. For example, a row dragged from 2 past 3 to 4 records 2, not 3.
            dragFrom = viewHolder.getAdapterPosition();
        }
        dragTo = target.getAdapterPosition();
        // The row's current position is the source of this step, not dragFrom, because earlier
        // steps have already moved it. The adapter's boolean tells ItemTouchHelper whether the
        // move happened.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), dragTo);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A row picked up and dropped without moving leaves dragTo unset, so no onItemMoved is
        // sent.
        if (dragFrom != RecyclerView.NO_POSITION && dragTo != RecyclerView.NO_POSITION) {
            adapter.onItemMoved(dragFrom, dragTo);
        }
        // Reset after every release, including releases without a move.
        dragFrom = RecyclerView.NO_POSITION;
        dragTo = RecyclerView.NO_POSITION;
    }
}
