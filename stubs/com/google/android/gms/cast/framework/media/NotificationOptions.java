// Stand-in for the Google Cast SDK's NotificationOptions: the media notification's buttons.
package com.google.android.gms.cast.framework.media;

import java.util.ArrayList;
import java.util.List;

public class NotificationOptions {
    /**
     * Starts empty, while the SDK's default shows toggle-playback and stop-casting buttons.
     */
    public List<String> actions = new ArrayList<>();
    public int[] compatActionIndices = new int[0];

    public List<String> getActions() {
        return actions;
    }

    public static class Builder {
        public final NotificationOptions options = new NotificationOptions();

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            for (int index : compatActionIndices) {
                if (index < 0 || index >= actions.size()) {
                    throw new IllegalArgumentException("compat action index out of range: " + index);
                }
            }
            options.actions = new ArrayList<>(actions);
            options.compatActionIndices = compatActionIndices.clone();
            return this;
        }

        public NotificationOptions build() {
            return options;
        }
    }
}
