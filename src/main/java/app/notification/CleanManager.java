package app.notification;

import android.content.Context;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;

import load.ResponseCallback;

import org.jetbrains.annotations.NotNull;

import app.util.Constants;
import app.util2.AppUtils;
import core.NotificationSettings;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Per-process singleton built from the application context. It holds one NotificationTimer per
 * supported strategy key.
 */
public final class CleanManager {

    public static volatile CleanManager instance;

    @NotNull
    public static final CleanManagerCompanion companion = new CleanManagerCompanion(0);

    @NotNull
    public final Context context;

    @NotNull
    public final NotificationState settings;

    @NotNull
    public final LinkedHashMap timers;

    public MutableLiveData liveState;

    /**
     * The user-info request runs at most once per shared state, because fetched is set before
     * sending; the theme request has its own flag. Its response callback is handed themeFetchAction.
     */
    public CleanManager(Context context, AppUtils marker) {
        this.context = context;
        this.settings = NotificationState.lock.getSharedInstance(context);
        this.timers = new LinkedHashMap();
        this.liveState = new MutableLiveData(null);
        ThemeFetchAction themeFetchAction = new ThemeFetchAction(settings);
        if (!settings.fetched) {
            settings.fetched = true;
            String packageName = settings.context.getPackageName();
            // install referrer stored in the "preferences" file, empty when absent
            String referrer = settings.context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("referrer", "");
            // The query carries the package name and the referrer; a missing referrer is sent as
            // an empty string.
            Pair[] params = new Pair[]{new Pair("bundle", packageName), new Pair("refer", referrer != null ? referrer : "")};
            LinkedHashMap query = new LinkedHashMap(AppUtils.nextCapacity(2));
            MapsKt.putAll(query, params);
            Constants.defaultPool.request(NotificationSettings.host(settings.context) + "/api/clean/userinfo", query, new ResponseCallback(settings, themeFetchAction, 1));
        }
        // Timers are only built once the shared state reports ready.
        runWhenReady(new ConfigLoadAction(this));
    }

    /**
     * Runs action now unless liveState holds FALSE; in that case an observer runs it once the
     * state turns true. A value never set reads as null, so it also runs immediately.
     */
    public final void runWhenReady(Function0 action) {
        Object obj = this.settings.liveState.getValue();
        if (AppUtils.areEqual(obj, Boolean.FALSE)) {
            this.settings.liveState.observeForever(new ReadyCallback(action)::invoke);
        } else {
            action.invoke();
        }
    }

    public static final class CleanManagerCompanion {

        public CleanManagerCompanion(int marker) {
        }

        @NotNull
        public final CleanManager getInstance(@NotNull Context context) {
            // Double-checked locking on the volatile field ensures only one instance is ever
            // created.
            CleanManager instance = CleanManager.instance;
            if (instance == null) {
                synchronized (this) {
                    instance = CleanManager.instance;
                    if (instance == null) {
                        CleanManager created = new CleanManager(context.getApplicationContext(), null);
                        CleanManager.instance = created;
                        instance = created;
                    }
                }
            }
            return instance;
        }
    }
}
