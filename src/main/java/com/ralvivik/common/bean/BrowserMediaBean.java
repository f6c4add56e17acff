package com.ralvivik.common.bean;

import org.jetbrains.annotations.NotNull;

public class BrowserMediaBean
{
  public String duration;
  public String iconUrl;
  public String mediaUrl;
  public String resolutionRatio;
  public String title;
  public String type;
  
  /**
   * The arguments are icon URL, media URL, title, type, duration and resolution.
   */
  public BrowserMediaBean(String paramString1, String paramString2, @NotNull String paramString3, @NotNull String paramString4, String paramString5, String paramString6)
  {
    this.iconUrl = paramString1;
    this.mediaUrl = paramString2;
    // A null or empty title falls back to a placeholder.
    if ((paramString3 == null) || (paramString3.isEmpty())) {
      paramString3 = "unknow";
    }
    // The resolution is dereferenced here, so it must not be null. An empty value becomes a short
    // placeholder.
    if (paramString6.isEmpty()) {
      paramString6 = "uk";
    }
    this.title = paramString3;
    this.type = paramString4;
    this.duration = paramString5;
    this.resolutionRatio = paramString6;
  }
  
  public String getDuration()
  {
    return this.duration;
  }
  
  public String getIconUrl()
  {
    return this.iconUrl;
  }
  
  public String getMediaUrl()
  {
    return this.mediaUrl;
  }
  
  public String getResolutionRatio()
  {
    return this.resolutionRatio;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public String getType()
  {
    return this.type;
  }
}
