/*
 * Holds one media entry's icon URL, media URL, title, type, duration and resolution text, read
 * through getters. The constructor substitutes placeholder strings for a missing title or an empty
 * resolution.
 */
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
  
  public BrowserMediaBean(String iconUrl, String mediaUrl, @NotNull String title, @NotNull String type, String duration, String resolutionRatio)
  {
    this.iconUrl = iconUrl;
    this.mediaUrl = mediaUrl;
    // A null or empty title becomes "unknow". resolutionRatio must be non-null because isEmpty is
    // called on it directly, and only an empty value becomes "uk".
    if ((title == null) || (title.isEmpty())) {
      title = "unknow";
    }
    if (resolutionRatio.isEmpty()) {
      resolutionRatio = "uk";
    }
    this.title = title;
    this.type = type;
    this.duration = duration;
    this.resolutionRatio = resolutionRatio;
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
