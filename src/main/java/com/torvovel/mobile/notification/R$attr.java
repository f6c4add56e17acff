/*
 * Integer resource IDs for the two fullscreen theme attributes; the class is never instantiated.
 */
package com.torvovel.mobile.notification;

public final class R$attr {
  public static final int fullscreenBackgroundColor = 2130969171;
  
  public static final int fullscreenTextColor = 2130969172;

  private R$attr() {}
}
