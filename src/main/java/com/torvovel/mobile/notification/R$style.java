/*
 * Integer resource IDs for eleven styles: nine named with a Text_ prefix, plus one fullscreen
 * theme overlay and one fullscreen button bar widget style. Each constant is used wherever a style
 * resource ID is expected. The private constructor prevents instances.
 */
package com.torvovel.mobile.notification;

public final class R$style {
  public static final int Text_65717A_12sp = 2131952153;
  
  public static final int Text_65717A_14sp = 2131952154;
  
  public static final int Text_Black_16sp_bold = 2131952155;
  
  public static final int Text_Black_18sp_bold = 2131952156;
  
  public static final int Text_Button_White_14sp_bold = 2131952157;
  
  public static final int Text_White_12sp = 2131952158;
  
  public static final int Text_White_14sp = 2131952159;
  
  public static final int Text_White_16sp_bold = 2131952160;
  
  public static final int Text_White_18sp_bold = 2131952161;
  
  public static final int ThemeOverlay_CastTV_FullscreenContainer = 2131952278;
  
  public static final int Widget_Theme_CastTV_ButtonBar_Fullscreen = 2131952719;

  private R$style() {}
}
