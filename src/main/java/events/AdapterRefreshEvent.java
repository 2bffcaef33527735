package events;

/**
 * Bus event without data: the favourite marks of the lists changed.
 */
public class AdapterRefreshEvent {
}
