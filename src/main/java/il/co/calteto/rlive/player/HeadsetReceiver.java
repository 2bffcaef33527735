/*
 * Tracks whether a wired headset is plugged in and pauses playback when one is unplugged. The
 * constructor seeds the flag from AudioManager. onReceive acts only on intents whose action equals
 * LongEncoder.encode of a fixed constant, and reads the new state from an integer extra that
 * defaults to -1.
 */
package il.co.calteto.rlive.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.codes.LongEncoder;

import app.playback.PlaybackController;

public class HeadsetReceiver extends BroadcastReceiver {

    boolean wiredHeadsetConnected;

    public HeadsetReceiver(AudioManager audioManager) {
        wiredHeadsetConnected = audioManager.isWiredHeadsetOn();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LongEncoder.encode(-9078697046651638034L).equals(intent.getAction())) {
            int state = intent.getIntExtra(LongEncoder.encode(-9078697171205689618L), -1);
            switch (state) {
                case 0: { //disconnected
                    // Pause fires only on a change from connected to 0, so a repeated disconnect
                    // broadcast does not pause twice.
                    if (wiredHeadsetConnected) {
                        PlaybackController.pause();
                    }
                    wiredHeadsetConnected = false;
                    break;
                }
                case 1: { //connected
                    wiredHeadsetConnected = true;
                    break;
                }
                // A -1 (extra missing) or any other value leaves the flag unchanged.
                default:
            }
        }
    }
}
