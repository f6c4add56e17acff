/*
 * Hands out tasks that load a Preference from a ConfigStore on the executor, keeping the latest in
 * cachedTask so repeated getTask calls share one read. fetchAndCache runs ConfigCallable, and on
 * success TaskResultUpdater replaces cachedTask with a completed task holding the given container.
 * awaitTask blocks the calling thread until a task finishes or a timeout passes.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.config.ConfigCallable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsyncConfigLoader {

    public static final Map<String, AsyncConfigLoader> instances = new HashMap<>();

    public final ExecutorService executor;
    public final ConfigStore store;
    public Task<Preference> cachedTask;

    public AsyncConfigLoader(ExecutorService service, ConfigStore store) {
        this.executor = service;
        this.store = store;
        this.cachedTask = null;
    }

    public Task<Preference> fetchAndCache(final Preference container) {
        // The success continuation runs only if ConfigCallable succeeds; a failure skips the cache
        // update and fails the returned task.
        return Tasks.call(executor, new ConfigCallable(this, container, 1)).onSuccessTask(executor, new TaskResultUpdater(this, true, container));
    }

    public static <TResult> TResult awaitTask(Task<TResult> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        AwaitListener<TResult> awaitListener = new AwaitListener<>();
        Executor directExecutor = AsyncConfigLoader.directExecutor;

        task.addOnSuccessListener(directExecutor, awaitListener);
        task.addOnFailureListener(directExecutor, awaitListener);
        task.addOnCanceledListener(directExecutor, awaitListener);

        // Whichever of the three listeners fires counts the latch down once. On timeout the task
        // itself keeps running; only the wait stops.
        if (!awaitListener.latch.await(timeout, unit)) {
            throw new TimeoutException("Task await timed out.");
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        // Reached for a failed task and also for a cancelled one.
        throw new ExecutionException(task.getException());
    }


    public synchronized Task<Preference> getTask() {
        final Task<Preference> task = this.cachedTask;
        // An unfinished or successful task is reused; a new read starts only when nothing is
        // cached or the cached task failed or was cancelled.
        if (task == null || (task.isComplete() && !this.cachedTask.isSuccessful())) {
            final ExecutorService executor = this.executor;
            final ConfigStore configStore = this.store;
            Objects.requireNonNull(configStore);
            this.cachedTask = Tasks.call(executor, configStore::read);
        }
        return this.cachedTask;
    }

    /**
     * Runs listeners inline on the thread that completes the task, so awaitTask does not depend on
     * any other thread being free.
     */
    public static final Executor directExecutor = Runnable::run;

    public static class AwaitListener<TResult> implements OnSuccessListener<TResult>, OnFailureListener, OnCanceledListener {
        public final CountDownLatch latch;

        public AwaitListener() {
            this.latch = new CountDownLatch(1);
        }

        @Override
        public void onCanceled() {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            latch.countDown();
        }

        @Override
        public void onSuccess(TResult tResult) {
            latch.countDown();
        }
    }
}
