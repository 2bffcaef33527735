package events;

/**
 * Bus event without data: the nearby stations are to be loaded again.
 */
public class RefreshEvent {
}
