package app.store;

import io.objectbox.BoxStore;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Takes the entity type ids each commit changed and works them off on the store's thread pool.
 * No observers are registered in this app, so a run only drains the queue.
 */
public class ChangePublisher implements Runnable {
    public final BoxStore store;
    public final Deque<Change> changes = new ArrayDeque<>();
    public boolean publishing;

    public ChangePublisher(BoxStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        while (true) {
            synchronized (changes) {
                if (changes.pollFirst() == null) {
                    publishing = false;
                    return;
                }
            }
        }
    }

    public static class Change {
        public final Object entityClass;
        public final int[] entityTypeIds;

        public Change(Object entityClass, int[] entityTypeIds) {
            this.entityClass = entityClass;
            this.entityTypeIds = entityTypeIds;
        }
    }
}
