/*
 * Decides whether a remote-config fetch may go ahead now. Once the previous task succeeds, a fetch
 * within minIntervalSeconds of the last stored fetch time returns an immediate result. Otherwise,
 * if the current time is still before the backoff end that fetchHandler.h provides, the fetch
 * fails with FetchThrottledException. If neither applies, the id and token tasks are awaited and
 * passed on to i_2. Both the throttled and the fetched paths then continue with
 * FetchCompletionContinuation on fetchHandler.c.
 */
package app.remoteconfig;

import android.text.format.DateUtils;

import app.config.FetchThrottledException;
import app.expiry.TokenResult;
import app.tasks.FetchCompletionContinuation;

import com.applovin.impl.mediation.debugger.ui.a.i_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.b_2;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class FetchThrottleContinuation implements Continuation {
    public final com.google.firebase.remoteconfig.internal.a_2 fetchHandler;
    public final long minIntervalSeconds;

    public FetchThrottleContinuation(final com.google.firebase.remoteconfig.internal.a_2 fetchHandler, final long minIntervalSeconds) {
        this.fetchHandler = fetchHandler;
        this.minIntervalSeconds = minIntervalSeconds;
    }

    @Override
    public Object then(final Task task) {
        final com.google.firebase.remoteconfig.internal.a_2 fetchHandler = this.fetchHandler;
        final long minIntervalSeconds = this.minIntervalSeconds;
        Objects.requireNonNull(fetchHandler);
        // The current time comes from fetchHandler.d, and every comparison below and the later
        // continuation use this one instant.
        final Date date = new Date(fetchHandler.d.currentTimeMillis());
        Date throttledUntil = null;
        // The minimum-interval check runs only when the previous task succeeded; otherwise control
        // goes straight to the backoff check.
        if (task.isSuccessful()) {
            final b_2 metadataClient = fetchHandler.h;
            Objects.requireNonNull(metadataClient);
            // The stored value defaults to -1 when no fetch time was saved.
            final long lastFetchMillis = metadataClient.a.getLong("last_fetch_time_in_millis", -1L);
            Date lastFetchDate = new Date(lastFetchMillis);
            boolean withinInterval;
            // A stored time equal to the constant b_2.d never counts as inside the interval.
            if (lastFetchDate.equals(b_2.d)) {
                withinInterval = false;
            } else {
                final long time = lastFetchDate.getTime();
                final long millis = TimeUnit.SECONDS.toMillis(minIntervalSeconds) + time;
                // E.g. last fetch 10:00:00, minIntervalSeconds 3600 and now 10:30:00: now is
                // before 11:00:00, so the immediate result is returned.
                withinInterval = date.before(new Date(millis));
            }
            if (withinInterval) {
                return Tasks.forResult(new com.google.firebase.remoteconfig.internal.a_2.a_3(date, 2, null, null));
            }
        }
        final Date backoffEnd = fetchHandler.h.a().b;
        if (date.before(backoffEnd)) {
            throttledUntil = backoffEnd;
        }
        Task fetchTask;
        if (throttledUntil != null) {
            final long waitMillis = throttledUntil.getTime() - date.getTime();
            // The message rounds the wait down to whole seconds, e.g. 90 500 ms gives 90 s, shown
            // by formatElapsedTime as "01:30".
            final FetchThrottledException throttledException = new FetchThrottledException(String.format("Fetch is throttled. Please wait before calling fetch again: %s", DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(waitMillis))), throttledUntil.getTime());
            fetchTask = Tasks.forException(throttledException);
        }
        else {
            final Task<String> id = fetchHandler.a.getId();
            final Task<TokenResult> tokenTask = fetchHandler.a.a(false);
            // whenAllComplete waits for both tasks even if one fails, so i_2 receives both
            // outcomes.
            fetchTask = Tasks.whenAllComplete(id, tokenTask).continueWithTask(fetchHandler.c, new i_2(fetchHandler, id, tokenTask, date));
        }
        return fetchTask.continueWithTask(fetchHandler.c, new FetchCompletionContinuation(fetchHandler, date, 10));
    }
}
