/*
 * Integer resource IDs for five color resources, so code can refer to them by constant. The
 * private constructor blocks instantiation.
 */
package com.torvovel.mobile.notification;

public final class R$color {
  public static final int black_overlay = 2131099737;
  
  public static final int light_blue_600 = 2131099885;
  
  public static final int light_blue_900 = 2131099886;
  
  public static final int light_blue_A200 = 2131099887;
  
  public static final int light_blue_A400 = 2131099888;

  private R$color() {}
}
