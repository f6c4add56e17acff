package app.iptv.util;

import okhttp3.OkHttpClient;

/**
 * Each ClientHolder builds its own OkHttpClient. The constructor never sets the static instance.
 */
public class ClientHolder {
    public static volatile ClientHolder instance;
    public final OkHttpClient client;

    public ClientHolder() {
        this.client = new OkHttpClient();
    }
}
