/*
 * Enumerates tracked events; toString returns the wire name, e.g. "invitationAccept" for
 * INVITATION_ACCEPTED.
 */
package app.event;

public enum TrackingEvent {
  CLICK("click"),
  INVITATION_ACCEPTED("invitationAccept");

  public String value;

  TrackingEvent(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return value;
  }
}
