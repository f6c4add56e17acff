/*
 * Builds a Retrofit with Gson conversion and RxJava2 call adapters, sharing one OkHttpClient
 * through ClientCache. The constructor creates the ClientCache singleton under double-checked
 * locking, then fills its client if still null with 10-second connect, read and write timeouts;
 * later ApiClients reuse that client.
 */
package app.iptv.util;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit against the backend's base URL, reusing the OkHttpClient shared through ClientCache.
 */
public class ApiClient {
    /** The backend's base URL; a placeholder host unless the property "tvcaster.api.base" names one. */
    public static String baseUrl = System.getProperty("tvcaster.api.base", "http://api2.backend.example/");
    public static ApiClient instance;
    public final Retrofit retrofit;

    public ApiClient() {
        if (ClientCache.instance == null) {
            synchronized (ClientCache.class) {
                if (ClientCache.instance == null) {
                    ClientCache.instance = new ClientCache();
                }
            }
        }
        ClientCache clientCache = ClientCache.instance;
        // This check runs outside the lock, so two constructors running at once could each build a
        // client, with the last assignment kept.
        if (clientCache.client == null) {
            clientCache.client = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS)
                    .build();
        }
        // baseUrl is read here, so changing the static field affects only ApiClients built
        // afterward; Retrofit rejects a base URL that does not end in a slash.
        retrofit = new Retrofit.Builder()
                .client(clientCache.client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
