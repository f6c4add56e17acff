package com.ralvivik.common.bean;

import java.util.List;

import app.list2.ListItemBase;

/**
 * One history group: a date and weekday label with its recorded items. isHeader always reports
 * false.
 */
public class HistoryListBean
  extends ListItemBase
{
  public List<ItemBean> itemBeans;
  /**
   * Only toString reads this; no getter exposes it.
   */
  private int itemType;
  public String recordDate;
  public String recordWeek;
  
  /**
   * This leaves all fields null and itemType at 0 until the setters run.
   */
  public HistoryListBean() {}
  
  public HistoryListBean(String paramString1, String paramString2, List<ItemBean> paramList)
  {
    this.recordDate = paramString1;
    this.recordWeek = paramString2;
    // The list is stored as given, so later changes by the caller show up here.
    this.itemBeans = paramList;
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
    return false;
  }
  
  public void setItemBeans(List<ItemBean> paramList)
  {
    this.itemBeans = paramList;
  }
  
  public void setItemType(int paramInt)
  {
    this.itemType = paramInt;
  }
  
  public void setRecordDate(String paramString)
  {
    this.recordDate = paramString;
  }
  
  public void setRecordWeek(String paramString)
  {
    this.recordWeek = paramString;
  }
  
  @Override
  public String toString()
  {
    // ItemBean has no toString override, so items print as default object strings.
    return "HistoryListBean{recordDate='" + this.recordDate + '\'' + ", recordWeek='" + this.recordWeek + '\'' + ", itemBeans=" + this.itemBeans + ", itemType=" + this.itemType + '}';
  }
  
  /**
   * One recorded entry. The no-arg constructor leaves recordId at 0 and the strings null.
   */
  public static class ItemBean
  {
    public String recordIcon;
    public long recordId;
    public String recordTitle;
    public String recordUrl;
    
    public ItemBean() {}
    
    public ItemBean(long paramLong, String paramString1, String paramString2, String paramString3)
    {
      this.recordId = paramLong;
      this.recordUrl = paramString1;
      this.recordTitle = paramString2;
      this.recordIcon = paramString3;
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
    
    public void setRecordIcon(String paramString)
    {
      this.recordIcon = paramString;
    }
    
    public void setRecordId(long paramLong)
    {
      this.recordId = paramLong;
    }
    
    public void setRecordTitle(String paramString)
    {
      this.recordTitle = paramString;
    }
    
    public void setRecordUrl(String paramString)
    {
      this.recordUrl = paramString;
    }
  }
}
