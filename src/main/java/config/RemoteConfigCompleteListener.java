/*
 * Completion listener for the remote config fetch task. It only logs: on success whether
 * parameters changed, on failure the exception.
 */
package config;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs the outcome of the remote config fetch started in TvCasterApp.onCreate.
 */
public final class RemoteConfigCompleteListener implements OnCompleteListener<Boolean> {
	public final RemoteConfigProvider provider;

	public RemoteConfigCompleteListener(RemoteConfigProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onComplete(@NonNull Task<Boolean> task) {
		if (task.isSuccessful()) {
			// getResult is read only on the success branch, because a failed task has no result to
			// give.
			Log.d("RemoteConfig", "Config params updated: " + task.getResult());
		} else {
			Log.w("RemoteConfig", "Fetch failed", task.getException());
		}
	}
}
