/*
 * The attribute set for the fullscreen styleable, meant for obtainStyledAttributes.
 */
package com.torvovel.mobile.notification;

public final class R$styleable {
  /**
   * Holds the R$attr IDs in order, so index 0 is the background color and index 1 is the text
   * color.
   */
  public static final int[] FullscreenAttrs = new int[] { 2130969171, 2130969172 };
  
  public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
  
  public static final int FullscreenAttrs_fullscreenTextColor = 1;

  private R$styleable() {}
}
