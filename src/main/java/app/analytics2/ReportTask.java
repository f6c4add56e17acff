/*
 * A Callable that, when enabled, builds a ReportCallable from the controller and report source. It
 * wraps that in a CallableRunner with a new TaskCompletionSource and hands it to the controller's
 * executor. The call always returns null.
 */
package app.analytics2;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import core.CallableRunner;
import core.ReportCallable;
import core.ReportController;

import reports.ReportSource;

public class ReportTask implements Callable {

    public final boolean enabled;
    public final ReportController settings;
    public final ReportSource reportSource;

    public ReportTask(boolean isEnabled, ReportController settings,
                      ReportSource reportSource) {
        this.enabled = isEnabled;
        this.settings = settings;
        this.reportSource = reportSource;
    }

    @Override
    public Object call() throws Exception {
        // When disabled, nothing is created or submitted.
        if (enabled) {
            Executor executor = settings.executor;
            ReportCallable reportCallable = new ReportCallable(settings, reportSource);
            TaskCompletionSource source = new TaskCompletionSource();
            executor.execute(new CallableRunner(reportCallable, source));
            // The Task is obtained but not waited on, so call returns once the runner has been
            // handed to the executor.
            source.getTask();
        }

        return null;
    }
}
