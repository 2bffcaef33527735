/*
 * The contract DragCallback drives: return true from onItemMove when the step was applied, and
 * expect onItemMoved with the first start position and the final target.
 */
package touch;

/**
 * An adapter whose rows can be dragged: onItemMove for each step of a drag, onItemMoved once on
 * the drop with the first and the last position.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemMoved(int fromPosition, int toPosition);
}
