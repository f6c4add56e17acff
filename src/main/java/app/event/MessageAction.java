package app.event;

/**
 * Where a message is placed; MessageConfig keeps it as its action.
 */
public enum MessageAction {
}
