/*
 * Integer resource IDs for five string resources. The private constructor keeps the class from
 * being instantiated.
 */
package com.torvovel.mobile.notification;

public final class R$string {
  public static final int exit = 2131886413;
  
  public static final int free_up = 2131886429;
  
  public static final int go_deeper = 2131886431;
  
  public static final int play_now = 2131886617;
  
  public static final int watch_now = 2131886667;

  private R$string() {}
}
