/*
 * Draws a divider drawable in a gap below every visible row of a RecyclerView. getItemOffsets
 * reserves the drawable's intrinsic height under each item, and onDraw paints the drawable into
 * that gap. The horizontal insets are chosen at draw time from the parent's layout direction. As a
 * result, the start inset sits on the left in LTR lists and on the right in RTL lists.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable under each row, inset from the start edge (and optionally from the end
 * edge). The insets follow the list's layout direction.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable serves every row: onDraw resets its bounds before each draw, and its intrinsic
     * height is both the reserved gap and the painted height.
     */
    private final Drawable divider;
    private final int startInset;
    private final int endInset;

    /**
     * An end inset of 0 lets the divider reach the parent's padded end edge.
     */
    public DividerDecoration(Context context, @DrawableRes int dividerRes, int startInset) {
        this(context, dividerRes, startInset, 0);
    }

    public DividerDecoration(Context context, @DrawableRes int dividerRes, int startInset, int endInset) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.startInset = startInset;
        this.endInset = endInset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so rows keep their full width and are pushed apart by
        // exactly the divider's height.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // With width 1080, no padding, startInset 72 and endInset 0, LTR gives left 72 and right
        // 1080, while RTL gives left 0 and right 1008.
        int left = parent.getPaddingLeft() + (rtl ? endInset : startInset);
        int right = parent.getWidth() - parent.getPaddingRight() - (rtl ? startInset : endInset);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom margin puts the divider below the row's margin, and translationY keeps it
            // attached to the row while the row is animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
