package cache;

/**
 * A stored auth token with its creation time and lifetime in seconds, as ExpiryChecker reads it.
 */
public final class CacheEntry {
    private final String token;
    private final long creationSeconds;
    private final long expiresInSeconds;

    public CacheEntry(String token, long creationSeconds, long expiresInSeconds) {
        this.token = token;
        this.creationSeconds = creationSeconds;
        this.expiresInSeconds = expiresInSeconds;
    }

    public String getToken() {
        return token;
    }

    public long getCreationSeconds() {
        return creationSeconds;
    }

    public long getExpiresInSeconds() {
        return expiresInSeconds;
    }
}
