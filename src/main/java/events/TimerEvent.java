package events;

/**
 * Posted by SleepTimer when it starts, stops or ends, so PlayerService restarts its countdown and the
 * player screen refreshes its timer icon.
 */
public class TimerEvent {
}
