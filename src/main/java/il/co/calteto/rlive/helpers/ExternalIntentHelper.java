/*
 * Opens a podcast's website in an outside viewer and quietly ignores missing data or a missing
 * handler.
 */
package il.co.calteto.rlive.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import il.co.calteto.rlive.models.Podcast;

/**
 * Opens outside pages. The context may be the application context, so the intent starts a new
 * task.
 */
public class ExternalIntentHelper {

    public static void openPodcast(Context context, Podcast podcast) {
        // A null podcast or an empty website returns without opening anything.
        if (podcast == null || TextUtils.isEmpty(podcast.getWebsite())) {
            return;
        }
        // Trimming drops surrounding whitespace so it does not end up inside the parsed URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(podcast.getWebsite().trim()));
        // Starting an activity from a non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No browser on the device: nothing to open.
        }
    }
}
