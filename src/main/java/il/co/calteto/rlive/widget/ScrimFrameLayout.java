/*
 * Frame layout that dims its content with a color drawn over its children, leaving holes over
 * registered views and blocking presses outside them. enableScrim switches the mode to FULL and
 * invalidates. draw then clips out each registered view's rect and fills the rest, and
 * dispatchTouchEvent drops any ACTION_DOWN outside those rects and notifies the listener.
 * disableScrim returns to NONE and restores the layer type captured in init. The scrim draws and
 * blocks touches only while at least one non-scrimming view is registered.
 */
package il.co.calteto.rlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The purpose of this class is to enable dimming scrim for the underlying content, leaving
 * the registered non-scrimming views uncovered.
 */
public class ScrimFrameLayout extends FrameLayout {

    private Mode mode;
    private Paint scrimPaint;
    /**
     * ~0 has all bits set, which is opaque white; it stays until setScrimColor is called.
     */
    private int scrimColor = ~0;
    private float scrimAlpha;
    /**
     * Duplicates are allowed, and views are never removed from this list.
     */
    private List<View> nonScrimmingViews;
    private int defaultLayerType;
    private OnScrimTouchListener touchListener;

    public ScrimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        nonScrimmingViews = new ArrayList<>();
        scrimPaint = new Paint();
        init();
    }

    private void init() {
        mode = Mode.NONE;
        defaultLayerType = getLayerType();
        // Without this, a ViewGroup with no background may skip its own drawing, and the scrim
        // would not appear.
        setWillNotDraw(false);
    }

    private void applyScrimColor() {
        // Scales the color's own alpha by scrimAlpha. For 0x80000000 at 1.0, alpha is 0x80 (128)
        // times 1.0, which is 128, so the color is unchanged. At 0.5 it would be 64. The unsigned
        // shift keeps alpha within 0..255 even though the top bit makes the int negative.
        int alpha = (int) (((scrimColor & 0xff000000) >>> 24) * (this.scrimAlpha));
        int color = (scrimColor & 0x00ffffff) | (alpha << 24);
        scrimPaint.setColor(color);
    }

    private List<Rect> getNonScrimmingViewRects() {
        Rect parentRect = new Rect();
        getGlobalVisibleRect(parentRect);

        List<Rect> viewRects = new ArrayList<>();
        for (View view : nonScrimmingViews) {
            Rect viewRect = new Rect();
            view.getGlobalVisibleRect(viewRect);
            // Shifts each global rect into this layout's own coordinates, which are the ones the
            // canvas clip and the touch check use.
            viewRect.top -= parentRect.top;
            viewRect.bottom -= parentRect.top;
            viewRect.left -= parentRect.left;
            viewRect.right -= parentRect.left;
            viewRects.add(viewRect);
        }
        return viewRects;
    }

    public void addNonScrimmingView(View view) {
        nonScrimmingViews.add(view);
    }

    /**
     * Will start scrim mode, that is, intercept touches except for touches on non-scrimming views,
     * and start painting with the specified scrim color.
     */
    public void enableScrim() {
        mode = Mode.FULL;
        scrimAlpha = 1.0f;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is filtered; the later events of a gesture that started on an allowed
        // view pass through.
        if (mode == Mode.FULL && nonScrimmingViews.size() > 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean touchedAllowedView;

            List<Rect> nonScrimmingViewRects = getNonScrimmingViewRects();

            Rect windowRect = new Rect();
            getWindowVisibleDisplayFrame(windowRect);
            touchedAllowedView = false;
            for (Rect rect : nonScrimmingViewRects) {

                Rect parentRect = new Rect();
                getGlobalVisibleRect(parentRect);

                // Converts raw screen coordinates to layout coordinates by subtracting the
                // window's visible frame origin and this layout's global offset, matching the
                // rects built above.
                if (rect.contains((int) event.getRawX() - windowRect.left - parentRect.left, (int) event.getRawY() - windowRect.top -
                        parentRect.top)) {
                    touchedAllowedView = true;
                    break;
                }
            }

            if (touchedAllowedView == false) {
                if (touchListener != null) {
                    touchListener.onScrimTouched();
                }
                // Returning false without calling super keeps the press from every child. Because
                // the down was not consumed, the rest of that gesture is not delivered here
                // either.
                return false;
            }
        }
        // Exceptions from child dispatch are logged to Crashlytics, and the event is reported as
        // unhandled instead of crashing.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            return false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first, so the scrim lands on top of them.
        super.draw(canvas);

        switch (mode) {
            case NONE:
                break;

            case FULL:
                if (scrimAlpha > 0 && nonScrimmingViews.size() > 0) {
                    applyScrimColor();
                    for (Rect rect : getNonScrimmingViewRects()) {
                        // DIFFERENCE clipping removes each registered rect from the drawable area,
                        // so drawPaint fills everything except those views.
                        canvas.clipRect(rect, Region.Op.DIFFERENCE);
                    }
                    canvas.drawPaint(scrimPaint);
                }
                break;
        }
    }

    public void disableScrim() {
        mode = Mode.NONE;
        setLayerType(defaultLayerType, null);
        invalidate();
    }

    public void setListener(OnScrimTouchListener listener) {
        this.touchListener = listener;
    }

    public void setScrimColor(int color) {
        // The new color takes effect at the next FULL draw through applyScrimColor.
        this.scrimColor = color;
        invalidate();
    }

    enum Mode {
        NONE, FULL
    }

    public interface OnScrimTouchListener {
        void onScrimTouched();
    }

}
