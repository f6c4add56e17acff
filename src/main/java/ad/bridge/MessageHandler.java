package ad.bridge;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for an AdMessage; callers pass a non-null message.
 */
public interface MessageHandler {
    void handle(@NotNull AdMessage message);
}
