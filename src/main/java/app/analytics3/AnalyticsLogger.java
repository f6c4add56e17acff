package app.analytics3;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import ca.d_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

import app.cast2.CastDeviceManager;
import app.util2.AppUtils;
import k4.f_2;
import k4.g_2;
import k4.q_2;
import k4.s_2;

import org.jetbrains.annotations.NotNull;

import x6.EventTracker;

public final class AnalyticsLogger implements EventTracker {
  @NotNull public final Context context;
  @NotNull public final d_2 firebaseAnalytics$delegate =
      ca.e_2.a(new FirebaseAnalyticsProvider());
  @NotNull public final d_2 appVersion$delegate =
      ca.e_2.a(new AppVersionProvider());

  public AnalyticsLogger(@NotNull Context context) {
    this.context = context;
  }

  /** Lazily obtains the Firebase Analytics instance. */
  private final class FirebaseAnalyticsProvider extends oa.d_2 implements na.a_2 {
    FirebaseAnalyticsProvider() {
      super(0);
    }

    @Override
    public Object b() {
      return FirebaseAnalytics.getInstance(context);
    }
  }

  /** Lazily reads the app's version code, 0 when it cannot be read. */
  private final class AppVersionProvider extends oa.d_2 implements na.a_2 {
    AppVersionProvider() {
      super(0);
    }

    @Override
    public Object b() {

      int versionCode;
      AppUtils.checkParameterNotNull(context, "context");
      try {
        versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      } catch (Exception e) {
        // Any exception here yields 0, so events then report version "0".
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
    // The provider returns a boxed int, read back through Number to build the string.
    bundle.putString("version", String.valueOf(((Number) appVersion$delegate.getValue()).intValue()));
    bundle.putString("android-version", String.valueOf(Build.VERSION.SDK_INT));
    int deviceState = CastDeviceManager.getState();
    String connEvent = null;
    if (!sa.n_2.k(event, "ad", false, 2)) {
      // Do not track connection events for ads.
      // State 3 is a DLNA connection, state 2 a cast connection.
      if (deviceState == 3) {
        connEvent = "dlna_conn_" + event;
      } else if (deviceState == 2) {
        connEvent = "cast_conn_" + event;
      }
    } else {
      // An empty name is skipped by the length check below, so no extra event is sent.
      connEvent = "";
    }

    // The connection event, when present, is logged before the plain event and shares its bundle.
    if (connEvent != null && connEvent.length() > 0) {
      Log.d("FirbaseDot-newEvent", connEvent);
      getFirebaseAnalytics().a.zzy(connEvent, bundle);
    }

    Log.d("FirbaseDot", event);
    getFirebaseAnalytics().a.zzy(event, bundle);

  }
  private FirebaseAnalytics getFirebaseAnalytics() {
    d_2 delegate = this.firebaseAnalytics$delegate;
    return (FirebaseAnalytics)delegate.getValue();
  }

  // Hands the throwable to the Crashlytics controller's background worker.
  @Override
  public void recordException(@NotNull Throwable e) {
    z3.d_2 firebaseApp = z3.d_2.b();
    firebaseApp.a();
    g4.e_2 crashlytics = (g4.e_2) firebaseApp.d.a(g4.e_2.class);
    // Throws NullPointerException with this message when the component is not registered.
    Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
    q_2 controller = crashlytics.a.g;
    // Thread and time are taken here on the caller's thread, before the work is handed to the
    // background worker.
    Thread thread = Thread.currentThread();
    long currentTimeMillis = System.currentTimeMillis();
    f_2 backgroundWorker = controller.d;
    s_2 task = new s_2(controller, currentTimeMillis, e, thread);
    backgroundWorker.b(new g_2(backgroundWorker, task));
  }

}
