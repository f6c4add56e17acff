package com.ralvivik.common.bean;

public class PictureBean
  extends PlayerBean
{
  public String time;
  
  public PictureBean(String paramString1, String paramString2, String paramString3)
  {
    // The first two arguments pass through unchanged, and the third is kept here as time.
    super(paramString1, paramString2, "");
    this.time = paramString3;
  }
  
  public String getTime()
  {
    return this.time;
  }
  
  @Override
  public String getTitle()
  {
    return this.title;
  }
  
  public void setTime(String paramString)
  {
    this.time = paramString;
  }
  
  @Override
  public void setTitle(String paramString)
  {
    this.title = paramString;
  }
}
