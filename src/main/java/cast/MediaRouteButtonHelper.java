/*
 * A single static call: CastButtonFactory gives the button the route selector of the shared Cast
 * context, so it lists Cast devices.
 */
package cast;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;

/**
 * Wires a MediaRouteButton to the Cast framework's route selector. It may throw when the Cast
 * framework is not available; the caller catches.
 */
public class MediaRouteButtonHelper {

    public static void setup(Context context, MediaRouteButton button) {
        CastButtonFactory.setUpMediaRouteButton(context, button);
    }
}
