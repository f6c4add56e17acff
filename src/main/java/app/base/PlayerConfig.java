package app.base;

/**
 * The model half of a screen's presenter pair: BasePlayerActivity.getConfig() returns one and
 * BasePresenter.attach() keeps it in {@code model}.
 */
public class PlayerConfig {
}
