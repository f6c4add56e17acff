/*
 * Sets up process-wide state when the app process starts: the ObjectBox database, the interface
 * language, analytics, billing, the casting session with its network watcher, the bundled server
 * files and remote config. Other classes read the static fields directly. appContext and boxStore
 * are valid only after onCreate has run. startedActivityCount is raised and lowered by the
 * activity callbacks, and a zero value means no activity is currently started.
 */
package com.ralvivik.tvcaster;

import app.analytics.Analytics;
import app.analytics3.AnalyticsLogger;
import app.billing.BillingManager;
import callbacks.RefreshHeaderCreators;
import app.cast2.CastSessionBase;
import app.cast2.CastSessionManager;
import app.cast2.NetworkChangeReceiver;
import command.CommandResult;
import config.RemoteConfigCompleteListener;
import config.RemoteConfigProvider;
import app.privivia.PriviViaManager;
import nginx.NginxInstaller;
import relinker.NativeLibraryLoader;
import shell.ShellExecutor;
import tracking.EventReporter;
import tracking.EventTracker;
import app.util2.AppUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.ralvivik.common.bean.sql.MyObjectBox;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.objectbox.BoxStore;

import java.util.Locale;

public class TvCasterApp extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver,
        androidx.work.Configuration.Provider {
    
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it equals started minus
     * stopped; for example, A starts (1), B starts (2), A stops (1). SelectDeviceDialog reads a
     * value of 0 as the app being in the background.
     */
    public static int startedActivityCount = 0; 
    
    @SuppressLint("StaticFieldLeak")
    public static BoxStore boxStore;
    public static Long launchTimeMillis;
    public static Context appContext;

    static {
        // Runs once when the class is loaded, before onCreate, so every SmartRefreshLayout built
        // later gets the classic header by default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreators.classicHeader);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs the base context already attached, so this call must come after
        // super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the server install, the receiver registration and the cast attach
        // further down all read this static field.
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        
        // Built before BillingManager, which is handed this store on the next lines.
        boxStore = MyObjectBox.builder().androidContext(this).androidReLinker(new NativeLibraryLoader()).build();
        String s = getResources().getConfiguration().getLocales().get(0).getLanguage();
        Configuration configuration = getResources().getConfiguration();
        // Only the language part is compared, so a "zh" locale of any region is switched to
        // simplified Chinese and any "en" locale to US English; every other language is left as
        // the system set it.
        if("zh".equals(s)) {
            configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        } else if("en".equals(s)) {
            configuration.setLocale(Locale.US);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        Analytics.tracker = Analytics.logger = new AnalyticsLogger(this);
        // Called for its side effect of creating the shared instance with the database; the
        // returned value is not kept.
        BillingManager.getInstance(this, boxStore);
        Object appUtils = AppUtils.instance;
        BaseDialog.init(this);
        //Init for cast
        CastSessionBase castSession = CastSessionManager.getInstance();

        // The install directory is set before install() and before the chmod that reads it.
        NginxInstaller.installDir = appContext.getApplicationInfo().dataDir + "/nginx";
        NginxInstaller.install(appContext, "nginx");
        // Only the app itself runs the server, so the folder is made the app's own (read, write and
        // run for the owner, nothing for others); the path goes to chmod as an argument, no shell.
        String[] command = {"chmod", "-R", "700", NginxInstaller.installDir};
        CommandResult commandResult = ShellExecutor.CommandRunner.runArgs(command);
        // Logs the exit code and both output streams, so a failed permission change shows up only
        // in the log and does not stop startup.
        Log.d("NginxHelper", commandResult.code + "\n" + commandResult.successOutput + "\n" + commandResult.errorOutput);

        //监听当前手机的网络状态
        appContext.registerReceiver(new NetworkChangeReceiver(castSession, appContext),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The network receiver above already holds this session, so it is attached only after that
        // receiver is registered.
        castSession.attach(appContext);
        PriviViaManager.getInstance().context = appContext;
        EventTracker.getInstance().reporter = new EventReporter(this);
        RemoteConfigProvider remoteConfigProvider = RemoteConfigProvider.getInstance();
        // Fetching is asynchronous, and the listener gets the provider so it can apply the values
        // once they arrive; onCreate does not wait for it.
        remoteConfigProvider.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new RemoteConfigCompleteListener(remoteConfigProvider));
        
        // Taken at the end of onCreate, after all the setup above.
        launchTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ++startedActivityCount;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        --startedActivityCount;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

    }

    /** WorkManager starts on first use with this (DownLoadWorker); no startup provider is merged in. */
    @NonNull
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Default builder: no custom worker factory or executor is set.
        return new androidx.work.Configuration.Builder().build();
    }
}
