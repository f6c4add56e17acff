/*
 * Repeats the owner's route reselection while no session has begun starting, forming
 * CastController's polling loop.
 */
package app.cast;

public class SessionPollTask implements Runnable {

    public final CastController owner;

    @Override
    public void run() {
        if (!this.owner.sessionReady) {
            this.owner.scheduleTimeout();
        }
    }

    public SessionPollTask(CastController cast) {
        this.owner = cast;
    }
}
