package events;

/**
 * Posted by SleepTimer when it starts or stops, so PlayerService restarts its countdown and the
 * player screen refreshes its timer icon.
 */
public class TimerEvent {
}
