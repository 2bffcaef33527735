// Stand-in for the VuMeter library (io.gresse.hugo.vumeterlibrary), which the registry does not serve: a view of
// vertical bars that rise and fall at random while resumed and stand still when paused.
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class VuMeterView extends View {

    private static final int BARS = 3;
    private static final float STEP = 0.06f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] levels = new float[BARS];
    private final float[] targets = new float[BARS];
    private boolean playing = true;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            for (int i = 0; i < BARS; i++) {
                float diff = targets[i] - levels[i];
                if (Math.abs(diff) <= STEP) {
                    levels[i] = targets[i];
                    targets[i] = 0.1f + 0.9f * random.nextFloat();
                } else {
                    levels[i] += Math.signum(diff) * STEP;
                }
            }
            invalidate();
            postOnAnimation(this);
        }
    };

    public VuMeterView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set is passed only to View, so the bar count (three) and the colour are always
     * fixed here, whereas the library reads its own vumeter attributes from XML, such as the
     * number of blocks and their colour.
     */
    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF7043);
        for (int i = 0; i < BARS; i++) {
            levels[i] = 0.5f;
            targets[i] = 0.1f + 0.9f * random.nextFloat();
        }
    }

    /** Starts the bars moving; without animation they jump to new heights at once. */
    public void resume(boolean animate) {
        if (!animate) {
            for (int i = 0; i < BARS; i++) levels[i] = targets[i];
            invalidate();
        }
        if (playing) return;
        playing = true;
        postOnAnimation(frame);
    }

    /** Stops the bars where they are. */
    public void pause() {
        playing = false;
        removeCallbacks(frame);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) postOnAnimation(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = width / (BARS * 3 - 1);
        float barWidth = gap * 2;
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BARS; i++) {
            float left = getPaddingLeft() + i * (barWidth + gap);
            canvas.drawRect(left, bottom - levels[i] * height, left + barWidth, bottom, paint);
        }
    }
}
