/*
 * Shared state for the notification flow: the app context, the fetched messages, the loaded
 * UserData config, two one-shot request flags, and a readiness LiveData. CleanManager and the
 * actions read and change it.
 */
package app.notification;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.iptv.util.CommonUtils;
import app.popup.UserData;

public final class NotificationState {

    public static final CommonUtils lock = new CommonUtils();
    public static volatile NotificationState instance;

    public final Context context;
    public final ArrayList messages;
    public final MutableLiveData liveState;

    public UserData config;
    /**
     * Set by CleanManager before the user-info request is sent, so that request is made at most
     * once.
     */
    public boolean fetched;
    public boolean themeFetched;

    public NotificationState(Context context) {
        this.context = context;
        this.messages = new ArrayList();
        // Starting at FALSE makes runWhenReady defer its action. ClearCheckAction later posts true
        // once messages exist.
        this.liveState = new MutableLiveData(Boolean.FALSE);
    }
}
