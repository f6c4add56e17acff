/*
 * Fetches the device's advertising id and limit-ad-tracking flag by binding to the Play services
 * identifier service and sending it two raw binder transactions. getAdvertisingIdInfo blocks, so
 * it must run off the main thread. It binds an AdServiceConnection, whose onServiceConnected
 * passes the binder through a one-slot queue that takeBinder waits on. The service is unbound in a
 * finally block on every path, and the two results come back in an immutable AdvertisingIdInfo.
 */
package app.iptv.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdClient {

    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // ServiceConnection callbacks arrive on the main thread, so waiting in takeBinder there
        // would wait for a callback that can never run; the check rejects that case up front.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot called from the main thread");
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                // Throws PackageManager.NameNotFoundException when the Play Store package is
                // absent, which reaches the caller before any bind is attempted.
                pm.getPackageInfo("com.android.vending", 0);
            } catch (Exception e) {
                throw e;
            }

            AdServiceConnection connection = new AdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // A false return means the service could not be bound; that case is reported as an
            // IOException and nothing is unbound.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    // Talks to the advertising id service directly through its binder transactions.
                    IBinder binder = connection.takeBinder();
                    String advertisingId;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // Transaction 1 carries only the interface token; readException rethrows
                        // any exception the service wrote, and the string after it becomes the id.
                        binder.transact(1, data, reply, 0);
                        reply.readException();
                        advertisingId = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    // Starts true and becomes false only when the reply's int is exactly 0.
                    boolean limitAdTracking = true;
                    Parcel limitData = Parcel.obtain();
                    Parcel limitReply = Parcel.obtain();
                    try {
                        limitData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // Transaction 2 sends the token followed by the int 1, and its reply is
                        // read as one int after the exception header.
                        limitData.writeInt(1);
                        binder.transact(2, limitData, limitReply, 0);
                        limitReply.readException();
                        // A reply int of 0 gives false; 1 or any other value leaves the flag true.
                        if (limitReply.readInt() == 0) {
                            limitAdTracking = false;
                        }
                    } finally {
                        limitReply.recycle();
                        limitData.recycle();
                    }
                    return new AdvertisingIdInfo(advertisingId, limitAdTracking);
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Runs after the return value is built and also on any exception, so the
                    // binding never outlives this call.
                    context.unbindService(connection);
                }
            } else {
                throw new IOException("gp connection failed");
            }
        }
    }

    public static final class AdvertisingIdInfo {
        public final String id;
        public final boolean limitAdTracking;

        public AdvertisingIdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }
    }

    public static final class AdServiceConnection implements ServiceConnection {
        /**
         * Capacity 1 holds the binder from onServiceConnected until takeBinder removes it; put
         * would block only if a binder were already waiting unclaimed.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue;
        public boolean connected;

        public AdServiceConnection() {
            this.connected = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // An interrupt during put is swallowed and the binder is dropped, leaving
                // takeBinder waiting.
                this.binderQueue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }

        /**
         * One-shot: the first call marks the connection used and blocks until a binder is queued,
         * and any later call throws IllegalStateException.
         */
        public final IBinder takeBinder() throws InterruptedException {
            if (this.connected) {
                throw new IllegalStateException();
            } else {
                this.connected = true;
                return this.binderQueue.take();
            }
        }
    }
}
