/*
 * Serves as the success step of AsyncConfigLoader.fetchAndCache. Its Void input is ignored. When
 * shouldCache is set, it replaces the owner's cachedTask with a completed task holding the
 * container; it then returns another completed task with that container.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Objects;

public final class TaskResultUpdater implements SuccessContinuation {
    public final AsyncConfigLoader owner;
    public final boolean shouldCache;
    public final Preference configContainer;

    public TaskResultUpdater(final AsyncConfigLoader owner, final boolean shouldCache, final Preference configContainer) {
        this.owner = owner;
        this.shouldCache = shouldCache;
        this.configContainer = configContainer;
    }

    @Override
    public final Task then(Object param) {
        final Void ignored = (Void) param;
        Objects.requireNonNull(owner);
        if (shouldCache) {
            // Locks the owner, the same monitor that the synchronized getTask holds, so getTask
            // never sees a half-made swap.
            synchronized (owner) {
                owner.cachedTask = Tasks.forResult(configContainer);
            }
        }
        return Tasks.forResult(configContainer);
    }
}
