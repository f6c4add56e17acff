package app.iptv.util;

import ua.b0_2;

/**
 * Each ClientHolder builds its own b0_2. The constructor never sets the static instance.
 */
public class ClientHolder {
    public static volatile ClientHolder instance;
    public final b0_2 client;

    public ClientHolder() {
        this.client = new b0_2();
    }
}
