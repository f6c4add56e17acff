/*
 * Holds a user agent and its used dates, rejecting null for either, with value equality and
 * hashing over both.
 */
package app.heartbeat;

import java.util.List;
import java.util.Objects;

public final class HeartBeatResult extends HeartBeatInfo {
  public final String userAgent;
  public final List<String> usedDates;

  public HeartBeatResult(String userAgent, List<String> usedDates) {
    Objects.requireNonNull(userAgent, "Null userAgent");
    this.userAgent = userAgent;
    Objects.requireNonNull(usedDates, "Null usedDates");
    this.usedDates = usedDates;
  }

  @Override
  public List<String> getUsedDates() {
    return usedDates;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality accepts any HeartBeatInfo and compares through its getters, so it can match another
    // subclass with the same agent and dates.
    if (o instanceof HeartBeatInfo) {
      HeartBeatInfo that = (HeartBeatInfo) o;
      return (this.userAgent.equals(that.getUserAgent()))
          && (this.usedDates.equals(that.getUsedDates()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Mixes both fields by multiplying by 1000003 and XOR-ing from a seed of 1, so equal agent and
    // dates give equal hashes.
    h *= 1000003;
    h ^= userAgent.hashCode();
    h *= 1000003;
    h ^= usedDates.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{"
        + "userAgent=" + userAgent + ", "
        + "usedDates=" + usedDates
        + "}";
  }

}
