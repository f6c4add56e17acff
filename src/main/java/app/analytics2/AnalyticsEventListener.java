/*
 * Handles messages from the analytics source. It logs each message, then passes events that have a
 * name to one of two receivers. The choice depends on whether the "_o" param equals "clx".
 */
package app.analytics2;

import android.os.Bundle;
import android.util.Log;

import connector.AnalyticsSource;

import eventlog.EventReceiver;

import java.util.Locale;

public class AnalyticsEventListener implements AnalyticsSource.Listener {
    public EventReceiver crashlyticsListener, secondaryListener;

    @Override
    public void onMessageReceived(int i, Bundle bundle) {
        String message = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(i), bundle);
        // Level 2 is Log.VERBOSE, so the message is only written when verbose logging is enabled
        // for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        // A message without a "name" string is logged and then dropped.
        String string = bundle.getString("name");
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            // A missing params bundle becomes an empty one, so receivers never get null. Its "_o"
            // lookup then fails and the event goes to secondaryListener.
            if (bundle2 == null) {
                bundle2 = new Bundle();
            }
            EventReceiver listener = "clx".equals(bundle2.getString("_o")) ? this.crashlyticsListener : this.secondaryListener;
            // If the chosen receiver is unset, the event is dropped.
            if (listener != null) {
                listener.onEvent(string, bundle2);
            }
        }
    }
}
