package app.iptv.util;

import ua.b0_2;

/**
 * Holds one shared b0_2. It is null until ApiClient first fills it.
 */
public class ClientCache {
    public static ClientCache instance;
    public b0_2 client;
}
