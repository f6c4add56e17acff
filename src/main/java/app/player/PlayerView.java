package app.player;

/**
 * The view half of a screen's presenter pair (the activity a presenter is attached to).
 */
public interface PlayerView {
}
