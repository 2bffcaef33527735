package base;

import androidx.media.MediaBrowserServiceCompat;

/**
 * Base of the app's media browser service.
 */
public abstract class BaseMediaBrowserService extends MediaBrowserServiceCompat {
}
