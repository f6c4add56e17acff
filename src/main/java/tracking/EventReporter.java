package tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends an event with its name/value pairs to Firebase Analytics. A trailing name without a value
 * is ignored; a null value is sent as an empty string.
 */
public final class EventReporter {
	public final Context context;

	public EventReporter(Context context) {
		this.context = context.getApplicationContext();
	}

	public void report(String event, String... params) {
		Bundle bundle = new Bundle();
		for (int i = 0; i + 1 < params.length; i += 2) {
			bundle.putString(params[i], params[i + 1] == null ? "" : params[i + 1]);
		}
		FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
	}
}
