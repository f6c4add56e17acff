/*
 * An audio entry that adds an artist to PlayerBean. The constructor takes title, artist and url,
 * and passes an empty string as the parent's third argument.
 */
package com.ralvivik.common.bean;

public class MusicBean
  extends PlayerBean
{
  public String artist;
  
  public MusicBean(String title, String artist, String url)
  {
    super(title, url, "");
    this.artist = artist;
  }
  
  public String getArtist()
  {
    return this.artist;
  }
  
  @Override
  public String getUrl()
  {
    return this.url;
  }
  
  public void setArtist(String artist)
  {
    this.artist = artist;
  }
  
  @Override
  public void setUrl(String url)
  {
    this.url = url;
  }
}
