package ad.bridge;

import java.util.Objects;

public class NoOpHandler implements MessageHandler {
    public final AdOwner target;

    @Override
    public void handle(AdMessage message) {
        Objects.requireNonNull(this.target);
    }

    public NoOpHandler(AdOwner owner) {
        this.target = owner;
    }
}
