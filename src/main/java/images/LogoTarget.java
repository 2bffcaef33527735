/*
 * Receives a bitmap from Picasso and, when built with an ImageView, sets it on that view. With the
 * no-argument constructor a load does nothing unless a subclass overrides onBitmapLoaded.
 */
package images;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target for a station or podcast logo. Built with an ImageView it shows the loaded
 * bitmap there; subclasses override onBitmapLoaded. Picasso holds targets weakly, so callers keep
 * a reference (for example in the view's tag).
 */
public class LogoTarget implements Target {

    private final ImageView imageView;

    public LogoTarget() {
        // A null view makes the base onBitmapLoaded a no-op.
        this(null);
    }

    public LogoTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Failures and placeholders leave the view as it is.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
