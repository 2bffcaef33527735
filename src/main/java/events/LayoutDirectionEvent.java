package events;

/**
 * Bus event without data: the app language, and so the layout direction, changed.
 */
public class LayoutDirectionEvent {
}
