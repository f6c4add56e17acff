package com.ralvivik.common.bean;

public class MusicBean
  extends PlayerBean
{
  public String artist;
  
  public MusicBean(String paramString1, String paramString2, String paramString3)
  {
    // The third argument goes to the parent's second slot, and the second becomes the artist.
    super(paramString1, paramString3, "");
    this.artist = paramString2;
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
  
  public void setArtist(String paramString)
  {
    this.artist = paramString;
  }
  
  @Override
  public void setUrl(String paramString)
  {
    this.url = paramString;
  }
}
