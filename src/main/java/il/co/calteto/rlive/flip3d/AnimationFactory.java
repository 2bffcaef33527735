/*
 * Flips between children of a ViewAnimator like a card turning about its vertical axis. flip
 * installs an out animation on the current child and an in animation on the next, then showNext
 * starts both. FlipAnimation interpolates a Camera rotation about the view's centre on each frame.
 * The in half is delayed by one duration, so the whole flip takes twice the duration.
 */
package il.co.calteto.rlive.flip3d;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * 3-D card flips between the children of a ViewAnimator.
 */
public class AnimationFactory {

    public enum FlipDirection {
        FORWARD
    }

    /**
     * Turns the current child away about the vertical axis and turns the next child in, each half
     * taking the given duration.
     */
    public static void flip(ViewAnimator viewAnimator, FlipDirection dir, long duration, Interpolator interpolator) {
        // The leaving child turns from 0 to -90 degrees and ends edge-on.
        viewAnimator.setOutAnimation(new FlipAnimation(0, -90, duration, 0, interpolator));
        // The arriving child starts edge-on at 90 degrees and waits one duration, so it appears
        // only after the leaving child has vanished.
        viewAnimator.setInAnimation(new FlipAnimation(90, 0, duration, duration, interpolator));
        // Both animations must be set before showNext, because showNext applies them at that call.
        viewAnimator.showNext();
    }

    private static class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final Camera camera = new Camera();
        private float centerX;
        private float centerY;

        FlipAnimation(float fromDegrees, float toDegrees, long duration, long startOffset, Interpolator interpolator) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            setDuration(duration);
            setStartOffset(startOffset);
            // The final rotation is not kept after the animation ends, so the shown child rests
            // unrotated.
            setFillAfter(false);
            setInterpolator(interpolator);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The centre comes from the animated view's own size, which is known only at
            // initialize, and is used as the rotation pivot.
            centerX = width / 2f;
            centerY = height / 2f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // save and restore keep each frame's rotation from adding to the previous frame's.
            camera.save();
            // At interpolatedTime 0.5 the out animation rotates to -45 degrees and the in
            // animation to 45.
            camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the origin to the centre before the rotation and back after it makes the view
            // turn about its middle instead of its left edge.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
