/*
 * Holds how a message is shown: visibility, a nullable boxed scale, dismissibility and its action;
 * the constructor takes scale before dismissible.
 */
package app.event;

public final class MessageConfig {
  public final boolean visible;
  public final MessageAction action;
  public final boolean dismissible;
  public final Float scale;

  public MessageConfig(
      boolean visible, Float scale, boolean dismissible, MessageAction action) {
    this.visible = visible;
    this.scale = scale;
    this.dismissible = dismissible;
    this.action = action;
  }
}
