// Stand-in for the BubbleView library (com.cpiz.android:bubbleview), which the registry does not serve: a PopupWindow
// that shows its content beside an anchor view with the bubble's arrow pointing at it, and that closes on a touch
// inside or outside as set.
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {

    private final BubbleLinearLayout bubbleView;

    public BubblePopupWindow(View contentView, BubbleLinearLayout bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bubbleView = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCancelOnTouch(boolean cancel) {
        getContentView().setOnTouchListener(cancel ? (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        } : null);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
        setFocusable(cancel);
    }

    /** Shows the bubble below the anchor for an Up arrow, above it for a Down arrow, centred on it within the screen. */
    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        View content = getContentView();
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        int screenWidth = frame.width() > 0 ? frame.width() : anchor.getResources().getDisplayMetrics().widthPixels;
        bubbleView.setArrow(direction, -1);
        content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorCenter = location[0] + anchor.getWidth() / 2;
        int x = Math.max(0, Math.min(screenWidth - width, anchorCenter - width / 2));
        int y = direction == BubbleStyle.ArrowDirection.Up ? location[1] + anchor.getHeight() : location[1] - height;
        content.layout(0, 0, width, height);
        bubbleView.setArrow(direction, anchorCenter - x - leftInContent(bubbleView, content));
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private static int leftInContent(View view, View content) {
        int left = 0;
        for (View v = view; v != content && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            left += v.getLeft();
        }
        return left;
    }
}
