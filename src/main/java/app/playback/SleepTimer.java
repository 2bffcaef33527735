/*
 * One deadline in elapsedRealtime milliseconds is shared by all callers, with 0 meaning no timer;
 * every change posts an event, and readers compute the remaining time from the clock.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import events.TimerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Sleep timer: keeps the time at which playback stops. start, stop and reset (the timer's end) post
 * a TimerEvent on the main thread, where PlayerService creates its countdown.
 */
public class SleepTimer {

    private static long endTime;

    public static void start(int minutes) {
        // The long literal widens the product, so start(30) sets the end 1,800,000 ms ahead.
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
        endTime = SystemClock.elapsedRealtime() + minutes * 60_000L;
        postEvent();
    }

    public static void stop() {
        reset();
    }

    public static void reset() {
        endTime = 0;
        postEvent();
    }

    public static boolean isActive() {
        return getRemainingMillis() > 0;
    }

    public static long getRemainingMillis() {
        return endTime == 0 ? 0 : Math.max(0, endTime - SystemClock.elapsedRealtime());
    }

    private static void postEvent() {
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new TimerEvent()));
    }
}
