/*
 * Models one group of history entries as a non-header ListItemBase row: a record date and a
 * weekday label, plus the ItemBean records under them. The nested ItemBean carries each record's
 * ID, URL, title and icon.
 */
package com.ralvivik.common.bean;

import java.util.List;

import app.list2.ListItemBase;

public class HistoryListBean
  extends ListItemBase
{
  public List<ItemBean> itemBeans;
  /**
   * This field is set only through setItemType and read only by toString; no getter exposes it.
   */
  private int itemType;
  public String recordDate;
  public String recordWeek;
  
  /**
   * The no-argument constructors leave every field null or zero, for callers that fill them in
   * through setters.
   */
  public HistoryListBean() {}
  
  public HistoryListBean(String recordDate, String recordWeek, List<ItemBean> itemBeans)
  {
    this.recordDate = recordDate;
    this.recordWeek = recordWeek;
    // The list reference is stored as passed, so later changes the caller makes to that list show
    // up here.
    this.itemBeans = itemBeans;
  }
  
  public List<ItemBean> getItemBeans()
  {
    return this.itemBeans;
  }
  
  public String getRecordDate()
  {
    return this.recordDate;
  }
  
  public String getRecordWeek()
  {
    return this.recordWeek;
  }
  
  @Override
  public boolean isHeader()
  {
    // Always reports itself as a non-header item.
    return false;
  }
  
  public void setItemBeans(List<ItemBean> itemBeans)
  {
    this.itemBeans = itemBeans;
  }
  
  public void setItemType(int itemType)
  {
    this.itemType = itemType;
  }
  
  public void setRecordDate(String recordDate)
  {
    this.recordDate = recordDate;
  }
  
  public void setRecordWeek(String recordWeek)
  {
    this.recordWeek = recordWeek;
  }
  
  @Override
  public String toString()
  {
    // Prints the nested beans through the list's own toString, giving "null" if the list was never
    // set.
    return "HistoryListBean{recordDate='" + this.recordDate + '\'' + ", recordWeek='" + this.recordWeek + '\'' + ", itemBeans=" + this.itemBeans + ", itemType=" + this.itemType + '}';
  }
  
  public static class ItemBean
  {
    public String recordIcon;
    public long recordId;
    public String recordTitle;
    public String recordUrl;
    
    public ItemBean() {}
    
    public ItemBean(long recordId, String recordUrl, String recordTitle, String recordIcon)
    {
      this.recordId = recordId;
      this.recordUrl = recordUrl;
      this.recordTitle = recordTitle;
      this.recordIcon = recordIcon;
    }
    
    public String getRecordIcon()
    {
      return this.recordIcon;
    }
    
    public long getRecordId()
    {
      return this.recordId;
    }
    
    public String getRecordTitle()
    {
      return this.recordTitle;
    }
    
    public String getRecordUrl()
    {
      return this.recordUrl;
    }
    
    public void setRecordIcon(String recordIcon)
    {
      this.recordIcon = recordIcon;
    }
    
    public void setRecordId(long recordId)
    {
      this.recordId = recordId;
    }
    
    public void setRecordTitle(String recordTitle)
    {
      this.recordTitle = recordTitle;
    }
    
    public void setRecordUrl(String recordUrl)
    {
      this.recordUrl = recordUrl;
    }
  }
}
