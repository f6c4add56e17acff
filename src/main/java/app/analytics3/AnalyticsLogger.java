/*
 * Sends app events to Firebase Analytics with device and app details attached, and passes
 * exceptions to Crashlytics as non-fatal reports. Each event gets a bundle of brand, model, app
 * version code and SDK level. The Firebase instance and the version code are computed through Lazy
 * delegates on first use and reused after that. When the cast device manager reports state 2 or 3,
 * a second, prefixed event is logged before the plain one, except for names starting with "ad".
 */
package app.analytics3;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import kotlin.Lazy;

import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Objects;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.cast2.CastDeviceManager;
import app.util2.AppUtils;

import org.jetbrains.annotations.NotNull;

import app.analytics.EventTracker;

public final class AnalyticsLogger implements EventTracker {
  @NotNull public final Context context;
  @NotNull public final Lazy firebaseAnalytics =
      kotlin.LazyKt.lazy(new FirebaseAnalyticsProvider());
  @NotNull public final Lazy appVersion =
      kotlin.LazyKt.lazy(new AppVersionProvider());

  public AnalyticsLogger(@NotNull Context context) {
    this.context = context;
  }

  /** Lazily obtains the Firebase Analytics instance. */
  private final class FirebaseAnalyticsProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    FirebaseAnalyticsProvider() {
      super(0);
    }

    @Override
    public Object invoke() {
      return FirebaseAnalytics.getInstance(context);
    }
  }

  /** Lazily reads the app's version code, 0 when it cannot be read. */
  private final class AppVersionProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    AppVersionProvider() {
      super(0);
    }

    @Override
    public Object invoke() {

      int versionCode;
      AppUtils.checkParameterNotNull(context, "context");
      try {
        versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      } catch (Exception e) {
        versionCode = 0;
      }

      return versionCode;
    }
  }

  @Override
  public void logEvent(@NotNull String event) {
    Bundle bundle = new Bundle();
    bundle.putString("brand", Build.BRAND);
    bundle.putString("model", Build.MODEL);
    // The version code is read once, on the first event; after a failed package lookup every event
    // reports "0".
    bundle.putString("version", String.valueOf(((Number) appVersion.getValue()).intValue()));
    bundle.putString("android_version", String.valueOf(Build.VERSION.SDK_INT));
    // The state is read once per call, so both logged events see the same connection.
    int deviceState = CastDeviceManager.getState();
    String connEvent = null;
    if (!event.startsWith("ad")) {
      // Do not track connection events for ads.
      // State 3 is a DLNA connection, state 2 a cast connection.
      if (deviceState == 3) {
        connEvent = "dlna_conn_" + event;
      } else if (deviceState == 2) {
        connEvent = "cast_conn_" + event;
      }
    } else {
      // An empty name lets the length check below skip the extra event, and null does the same
      // when the state is neither 2 nor 3. For example, "play" at state 2 logs "cast_conn_play"
      // and then "play" with the same bundle.
      connEvent = "";
    }

    if (connEvent != null && connEvent.length() > 0) {
      Log.d("FirbaseDot-newEvent", connEvent);
      getFirebaseAnalytics().logEvent(connEvent, bundle);
    }

    Log.d("FirbaseDot", event);
    getFirebaseAnalytics().logEvent(event, bundle);

  }
  /**
   * The first call runs FirebaseAnalytics.getInstance(context) through the provider; later calls
   * return the cached instance.
   */
  private FirebaseAnalytics getFirebaseAnalytics() {
    Lazy delegate = this.firebaseAnalytics;
    return (FirebaseAnalytics)delegate.getValue();
  }

  // Hands the throwable to Crashlytics as a non-fatal report.
  @Override
  public void recordException(@NotNull Throwable e) {
    FirebaseCrashlytics.getInstance().recordException(e);
  }

}
