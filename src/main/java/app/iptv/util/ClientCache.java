package app.iptv.util;

import okhttp3.OkHttpClient;

/**
 * Holds one shared OkHttpClient. It is null until ApiClient first fills it.
 */
public class ClientCache {
    public static ClientCache instance;
    public OkHttpClient client;
}
