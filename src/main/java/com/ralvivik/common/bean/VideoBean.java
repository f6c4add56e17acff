package com.ralvivik.common.bean;

import android.graphics.Bitmap;

public class VideoBean
  extends PlayerBean
{
  /**
   * The constructor does not set this, so it stays null until setBitmapIcon is called.
   */
  public transient Bitmap bitmapIcon;
  public String resolutionRatio;
  public String time;
  public String time2;
  public String videoTime;
  public int videoId;

  public VideoBean(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, int paramInt)
  {
    // The first two arguments are swapped when passed to the parent, and the third passes through
    // in place.
    super(paramString2, paramString1, paramString3);
    this.time = paramString4;
    this.time2 = paramString5;
    this.resolutionRatio = paramString6;
    this.videoTime = paramString7;
    this.videoId = paramInt;
  }
  
  public Bitmap getBitmapIcon()
  {
    return this.bitmapIcon;
  }
  
  public String getResolutionRatio()
  {
    return this.resolutionRatio;
  }
  
  public String getTime()
  {
    return this.time;
  }
  
  public String getTime2()
  {
    return this.time2;
  }
  
  public int getVideoId()
  {
    return this.videoId;
  }
  
  public String getVideoTime()
  {
    return this.videoTime;
  }
  
  public void setBitmapIcon(Bitmap paramBitmap)
  {
    this.bitmapIcon = paramBitmap;
  }
  
  public void setResolutionRatio(String paramString)
  {
    this.resolutionRatio = paramString;
  }
  
  public void setTime(String paramString)
  {
    this.time = paramString;
  }
  
  public void setTime2(String paramString)
  {
    this.time2 = paramString;
  }
  
  public void setVideoId(int paramInt)
  {
    this.videoId = paramInt;
  }
  
  public void setVideoTime(String paramString)
  {
    this.videoTime = paramString;
  }
}
