/*
 * A picture entry that adds a time string to PlayerBean and passes an empty string as the parent's
 * third argument. Its title accessors read and write the inherited field.
 */
package com.ralvivik.common.bean;

public class PictureBean
  extends PlayerBean
{
  public String time;
  
  public PictureBean(String title, String url, String time)
  {
    super(title, url, "");
    this.time = time;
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
  
  public void setTime(String time)
  {
    this.time = time;
  }
  
  @Override
  public void setTitle(String title)
  {
    this.title = title;
  }
}
