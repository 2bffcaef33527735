// Stand-in for the BubbleView library (com.cpiz.android:bubbleview), which the registry does not serve: a LinearLayout
// drawn as a rounded bubble with an arrow on its top or bottom edge, pointing at a given x offset.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowSize;
    private final float radius;
    private final int basePaddingTop;
    private final int basePaddingBottom;
    private BubbleStyle.ArrowDirection arrowDirection;
    private float arrowX = -1;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Arrow size, corner radius, fill and border are fixed or taken from the background here,
        // and no custom XML attributes are read. The library reads these from its own layout
        // attributes.
        arrowSize = 8 * density;
        radius = 6 * density;
        // A colour background from the layout becomes the bubble's fill, so it does not paint a square behind it.
        if (getBackground() instanceof ColorDrawable) {
            fill.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(null);
        } else {
            fill.setColor(Color.WHITE);
        }
        border.setColor(Color.GRAY);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(density);
        basePaddingTop = getPaddingTop();
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
    }

    /** Sets the arrow's edge and its x offset (in this view; negative centres it). */
    void setArrow(BubbleStyle.ArrowDirection direction, float x) {
        arrowDirection = direction;
        arrowX = x;
        int extra = (int) arrowSize;
        setPadding(getPaddingLeft(), basePaddingTop + (direction == BubbleStyle.ArrowDirection.Up ? extra : 0),
                getPaddingRight(), basePaddingBottom + (direction == BubbleStyle.ArrowDirection.Down ? extra : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float top = arrowDirection == BubbleStyle.ArrowDirection.Up ? arrowSize : 0;
        float bottom = arrowDirection == BubbleStyle.ArrowDirection.Down ? h - arrowSize : h;
        path.reset();
        path.addRoundRect(new RectF(0, top, w, bottom), radius, radius, Path.Direction.CW);
        if (arrowDirection != null) {
            float x = arrowX < 0 ? w / 2 : Math.max(radius + arrowSize, Math.min(w - radius - arrowSize, arrowX));
            Path arrow = new Path();
            if (arrowDirection == BubbleStyle.ArrowDirection.Up) {
                arrow.moveTo(x - arrowSize, top + 1);
                arrow.lineTo(x, 0);
                arrow.lineTo(x + arrowSize, top + 1);
            } else {
                arrow.moveTo(x - arrowSize, bottom - 1);
                arrow.lineTo(x, h);
                arrow.lineTo(x + arrowSize, bottom - 1);
            }
            arrow.close();
            path.op(arrow, Path.Op.UNION);
        }
        canvas.drawPath(path, fill);
        canvas.drawPath(path, border);
        super.onDraw(canvas);
    }
}
