package app.cookie;

/** One cookie to send back: name, value and expiry date. */
public class CookieEntry {
    public final String name;
    public final String value;
    public final String expires;

    public CookieEntry(String name, String value, String expires) {
        this.name = name;
        this.value = value;
        this.expires = expires;
    }
}
