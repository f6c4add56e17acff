/*
 * Background thread that fetches the advertising id through AdvertisingIdClient and stores it
 * under "advertising_id" in PrefsStore's preferences; a null context or any failure leaves the
 * stored value untouched, failures only printing a stack trace.
 */
package app.iptv.util;

import android.content.Context;

public class AdvertisingIdThread extends Thread {
    public final Context context;

    public AdvertisingIdThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            if (context != null) {
                AdvertisingIdClient.AdvertisingIdInfo info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                String advertisingId = info.id;
                PrefsStore.getInstance(context).prefs.edit().putString("advertising_id", advertisingId).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
