/*
 * Text view that paints its glyphs with a two-color linear gradient. The shader is rebuilt in
 * onLayout only when the bounds change. It spans the full height when orientation is 1 and the
 * full width otherwise.
 */
package il.co.calteto.rlive.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;
    private int orientation;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed) {
            if(orientation == 1) {
                getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
            } else {
                getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP));
            }
        }
    }

    /**
     * Resets the orientation to 0 (horizontal) and stores the colors. The shader only picks them
     * up at the next layout pass whose bounds changed, so call this before the view is laid out.
     */
    public void setColors(@ColorInt int startColor, @ColorInt int endColor) {
        this.orientation = 0;
        this.startColor = startColor;
        this.endColor = endColor;
    }

}
