package app.session.model;

/**
 * One session that follows the device volume through its state publisher.
 */
public class Session {
    public final StatePublisher statePublisher = new StatePublisher();

    public static class StatePublisher {
        public float volume;

        public void setVolume(float volume) {
            this.volume = volume;
        }
    }
}
