/*
 * Holds a shared Cast RemoteMediaClient and a log tag for cast code, reached through the static
 * instance field.
 */
package app.cast.dialog;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastManager {
  public final String TAG = CastManager.class.getSimpleName();
  public RemoteMediaClient remoteMediaClient;
  public static CastManager instance;
}
