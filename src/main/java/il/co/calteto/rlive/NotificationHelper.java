/*
 * Builds the media-style notifications for PlayerService, creates their low-importance channel,
 * and records analytics when a notification's next or previous action is tapped. Each action
 * becomes a PendingIntent that starts PlayerService with its own action string and the EXTRA_TAP
 * flag. trackTap then reads the sticky PlaybackState from EventBus to work out which station the
 * tap moves to, wrapping around the list. createNotificationChannel returns early once the channel
 * is registered, so it can be called repeatedly.
 */
package il.co.calteto.rlive;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat;

import app.codes.LongEncoder;
import app.core.AppConstants;

import com.greenshpits.RLive.R;

import org.greenrobot.eventbus.EventBus;

import helpers.LayoutDirectionHelper;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsSource;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.models.Station;

import java.util.ArrayList;
import java.util.Objects;

import events.PlaybackState;

class NotificationHelper {

    private static final String CHANNEL_ID = LongEncoder.encode(-9078830761868464402L);
    /** Marks the intents of the notification's actions, which PlayerService reads on next and previous. */
    static final String EXTRA_TAP = "il.co.calteto.rlive.notification_tap";

    /**
     * Builds the player notification from the current state. The title falls back to a fixed
     * string when no station is given; the large icon is set only for a non-null bitmap; the
     * play/pause slot shows pause while playing and play otherwise.
     */
    static Notification buildNotification(Context context, Station currentStation, Bitmap bitmap, String stateText, boolean isPlaying, MediaSessionCompat.Token token, boolean casting) {
        Intent serviceIntent = new Intent(context.getApplicationContext(), PlayerService.class);
        serviceIntent.setAction(LongEncoder.encode(-9078698296487121170L));
        // All PendingIntents here use request code 1; they stay distinct because their intents
        // differ by action, since PendingIntent matching ignores extras.
        PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 1, serviceIntent, AppConstants.getPendingIntentFlags());
        // The compact view shows the first three actions added below: next, play/pause and
        // previous.
        NotificationCompat.MediaStyle style = new NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(0, 1, 2)
                .setMediaSession(token);
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, LongEncoder.encode(-9078698240652546322L))
                .setContentTitle(currentStation != null ? LayoutDirectionHelper.formatStationName(currentStation) : LongEncoder.encode(-9078698176228036882L))
                .setContentText(stateText)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_player_entry_node_gold)
                .setColor(ContextCompat.getColor(context, R.color.now_playing_bg))
                .setPriority(Notification.PRIORITY_HIGH);
        if (style != null) {
            builder.setStyle(style);
        }
        if(bitmap!=null){
            builder.setLargeIcon(bitmap);
        }
        // Actions are added in a fixed order: next, play/pause, previous, exit, then cast when
        // casting. Anything that refers to actions by position depends on this order.
        builder.addAction(createAction(context, R.drawable.ic_skip_next, R.string.cd_player_next, LayoutDirectionHelper.getNextAction()));
        if (isPlaying) {
            builder.addAction(createAction(context, R.drawable.ic_pause, R.string.cd_player_play_pause, LongEncoder.encode(-9078698171933069586L)));
        } else {
            builder.addAction(createAction(context, R.drawable.ic_play_arrow, R.string.cd_player_play_pause, LongEncoder.encode(-9078697862695424274L)));
        }
        builder.addAction(createAction(context, R.drawable.ic_skip_previous, R.string.cd_player_prev, LayoutDirectionHelper.getPrevAction()));
        builder.addAction(createAction(context, R.drawable.ic_close, R.string.action_exit, LongEncoder.encode(-9078697832630653202L)));
        // While casting, the notification gets a fifth action.
        if (casting) {
            builder.addAction(createAction(context, R.drawable.ic_cast_connected_black_24dp, R.string.cd_player_cast, LongEncoder.encode(-9078697793975947538L)));
        }
        return builder.build();
    }

    /**
     * Minimal notification with the app name as title and text and no actions; it has no station,
     * bitmap or session, so it can be built before playback state exists.
     */
    static Notification buildDefaultNotification(Context context) {
        Intent serviceIntent = new Intent(context.getApplicationContext(), PlayerService.class);
        serviceIntent.setAction(LongEncoder.encode(-9078697751026274578L));
        // Unlike buildNotification, this uses the alternate flags helper for its content intent.
        PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 1, serviceIntent, AppConstants.getPendingIntentFlagsAlt());
        return new androidx.core.app.NotificationCompat.Builder(context, LongEncoder.encode(-9078697970069606674L))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_player_entry_node_gold)
                .setColor(ContextCompat.getColor(context, R.color.now_playing_bg))
                .setPriority(Notification.PRIORITY_HIGH)
                .build();
    }

    @TargetApi(26)
    static void createNotificationChannel(Context context) {
        // Returns without creating anything when no NotificationManager is available or the
        // channel already exists.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(LongEncoder.encode(-9078697905645097234L));
        if (notificationManager == null) return;
        if (notificationManager.getNotificationChannel(LongEncoder.encode(-9078830615839576338L)) != null) return;
        String channelName = context.getString(R.string.channel_name);
        String channelDescription = context.getString(R.string.channel_description);
        // Low importance with lights and vibration off, so updates to the player notification
        // arrive without sound or buzzing.
        NotificationChannel channel = new NotificationChannel(LongEncoder.encode(-9078830551415066898L), channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(channelDescription);
        channel.enableLights(false);
        channel.enableVibration(false);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Runs in PlayerService when a notification action is tapped (the intent carries EXTRA_TAP),
     * with the action the notification gave it.
     */
    static void trackTap(String intentAction) {
        // Station and list come from the sticky PlaybackState; with no state, station or list,
        // nothing is tracked.
        PlaybackState state = EventBus.getDefault().getStickyEvent(PlaybackState.class);
        if (state != null) {
            Station station = state.getStation();
            ArrayList<Station> stations = state.getStations();
            if (station != null && stations != null) {
                // Only the two recognized action strings are tracked; any other action, including
                // play/pause and exit, is ignored.
                if (Objects.equals(intentAction, LongEncoder.encode(-9078698081738756370L))) {
                    // indexOf uses equals; a station not found in the list gives -1 and no event
                    // is sent.
                    int index = stations.indexOf(station);
                    if (index != -1) {
                        // in case of next
                        Station newStation;
                        // Next wraps to the start: with 3 stations and the current at index 2, the
                        // target is index 0; with one station, the target is that same station.
                        if (index < stations.size() - 1) {
                            // index isn't last
                            newStation = stations.get(index + 1);
                        } else {
                            // index is last
                            newStation = stations.get(0); // loop to start
                        }
                        AnalyticsCore.INSTANCE.trackNextClicked(
                                RLiveApp.getInstance().getSettings().isDrivingModeEnabled(),
                                AnalyticsSource.NOTIFICATION,
                                station.getId(),
                                newStation.getId());
                    }
                } else if (Objects.equals(intentAction, LongEncoder.encode(-9078698051673985298L))) {
                    int index = stations.indexOf(station);
                    if (index != -1) {
                        // in case of previous
                        Station newStation;
                        // Previous wraps to the end: with 3 stations and the current at index 0,
                        // the target is index 2 (size - 1).
                        if (index > 0) {
                            // index isn't first
                            newStation = stations.get(index - 1);
                        } else {
                            // index is first
                            newStation = stations.get(stations.size() - 1); // loop to end
                        }
                        // Records the current and target station ids, the driving mode setting,
                        // and the notification as the source.
                        AnalyticsCore.INSTANCE.trackPrevClicked(
                                RLiveApp.getInstance().getSettings().isDrivingModeEnabled(),
                                AnalyticsSource.NOTIFICATION,
                                station.getId(),
                                newStation.getId());
                    }
                }
            }
        }
    }

    /**
     * Wraps one PlayerService intent as a notification button; the intent action is what tells the
     * service which control was tapped.
     */
    private static androidx.core.app.NotificationCompat.Action createAction(Context context, int icon, int title, String intentAction) {
        Intent intent = new Intent(context.getApplicationContext(), PlayerService.class);
        intent.setAction(intentAction);
        // PlayerService tracks a tap when it arrives, from this extra (trackTap).
        intent.putExtra(EXTRA_TAP, true);
        // Shares request code 1 and the flags of the content intent; each action stays a separate
        // PendingIntent because its action string differs.
        PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 1, intent, AppConstants.getPendingIntentFlags());
        return new androidx.core.app.NotificationCompat.Action.Builder(icon, context.getString(title), pendingIntent).build();
    }

}
