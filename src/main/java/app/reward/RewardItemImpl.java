/*
 * Returns the amount and type given at construction, unchanged, through the getters the Google
 * Mobile Ads SDK reads for rewarded ads.
 */
package app.reward;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Fixed reward item for AdMob rewarded ads. */
public final class RewardItemImpl implements RewardItem {

  public final int amount;
  public final String type;

  public RewardItemImpl(int amount, String type) {
    this.amount = amount;
    this.type = type;
  }

  @Override
  public int getAmount() {
    return amount;
  }

  @Override
  public String getType() {
    return type;
  }
}
