/*
 * Global list of exact URLs that MediaExtractor skips without reporting any result.
 */
package app.player.extract;

import java.util.ArrayList;

public class IgnoredUrls {
    public static final ArrayList<String> IGNORED_URLS = new ArrayList<String>();
}
