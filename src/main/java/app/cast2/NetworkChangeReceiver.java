/*
 * Listens for connectivity broadcasts and tells the session when the active network is Wi-Fi. It
 * keeps the application context it was built with and passes that, not the broadcast context, to
 * onWifiConnected.
 */
package app.cast2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
   public final CastSessionBase session;
   public final Context appContext;

   @Override
   public void onReceive(Context context, Intent intent) {
      // Null intents and any other action are ignored.
      if (intent != null && TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
         // The service can be missing, in which case no network info is read and nothing happens.
         ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
         NetworkInfo info;
         if (connectivityManager == null) {
            info = null;
         } else {
            info = connectivityManager.getActiveNetworkInfo();
         }

         // With no active network, such as after a disconnect, the session is not called.
         if (info != null) {
            // type 1 is Wi-Fi
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
               this.session.onWifiConnected(this.appContext);
            }

         }
      }
   }

   public NetworkChangeReceiver(CastSessionBase session, Context appContext) {
      this.session = session;
      this.appContext = appContext;
   }
}
