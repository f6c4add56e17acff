/*
 * A video entry that extends PlayerBean with resolution text, three time strings, an integer ID
 * and an optional thumbnail bitmap set after construction.
 */
package com.ralvivik.common.bean;

import android.graphics.Bitmap;

public class VideoBean
  extends PlayerBean
{
  /**
   * Marked transient, so serialization that honours the modifier drops the bitmap. The constructor
   * never sets it, and it stays null until setBitmapIcon is called.
   */
  public transient Bitmap bitmapIcon;
  public String resolutionRatio;
  public String time;
  public String time2;
  public String videoTime;
  public int videoId;

  /**
   * Takes url before title but passes them to the parent as title then url, so callers must follow
   * this parameter order.
   */
  public VideoBean(String url, String title, String path, String time, String time2, String resolutionRatio, String videoTime, int videoId)
  {
    super(title, url, path);
    this.time = time;
    this.time2 = time2;
    this.resolutionRatio = resolutionRatio;
    this.videoTime = videoTime;
    this.videoId = videoId;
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
  
  public void setBitmapIcon(Bitmap bitmapIcon)
  {
    this.bitmapIcon = bitmapIcon;
  }
  
  public void setResolutionRatio(String resolutionRatio)
  {
    this.resolutionRatio = resolutionRatio;
  }
  
  public void setTime(String time)
  {
    this.time = time;
  }
  
  public void setTime2(String time2)
  {
    this.time2 = time2;
  }
  
  public void setVideoId(int videoId)
  {
    this.videoId = videoId;
  }
  
  public void setVideoTime(String videoTime)
  {
    this.videoTime = videoTime;
  }
}
