/*
 * Callbacks that CastDeviceManager forwards when its pause and resume calls change the active
 * flag.
 */
package app.cast2;

public interface LifecycleObserver {
   void onPause();

   void onResume();
}
