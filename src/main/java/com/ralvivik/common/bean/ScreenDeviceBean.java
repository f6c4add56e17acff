package com.ralvivik.common.bean;

import device.DeviceInfo;

import java.util.Objects;

import androidx.mediarouter.media.MediaRouter;

/**
 * Wraps either a DeviceInfo or a media route. Each constructor sets only one of them.
 */
public class ScreenDeviceBean
{
  private DeviceInfo mDevice;
  private MediaRouter.RouteInfo mMediaRoute;
  private boolean isDeviceSelected;
  
  public ScreenDeviceBean(DeviceInfo paramDeviceInfo)
  {
    this.mDevice = paramDeviceInfo;
  }
  
  public ScreenDeviceBean(MediaRouter.RouteInfo paramRouteInfo)
  {
    this.mMediaRoute = paramRouteInfo;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if ((paramObject != null) && (getClass() == paramObject.getClass()))
    {
      ScreenDeviceBean localScreenDeviceBean = (ScreenDeviceBean)paramObject;
      // Selection takes part in equals and hashCode, so remove a bean from hashed collections
      // before calling setDeviceSelected.
      return (isDeviceSelected == localScreenDeviceBean.isDeviceSelected)
          && Objects.equals(this.mMediaRoute, localScreenDeviceBean.mMediaRoute)
          && Objects.equals(this.mDevice, localScreenDeviceBean.mDevice);
    }
    return false;
  }
  
  public DeviceInfo getDevice()
  {
    return this.mDevice;
  }
  
  /**
   * The route name wins over the device name. With neither set, the result is an empty string.
   */
  public String getName()
  {
    if (this.mMediaRoute != null) {
      return this.mMediaRoute.getName();
    }
    if (this.mDevice != null) {
      return this.mDevice.name;
    }
    return "";
  }
  
  public MediaRouter.RouteInfo getMediaRoute()
  {
    return this.mMediaRoute;
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.mMediaRoute, this.mDevice, Boolean.valueOf(this.isDeviceSelected) });
  }
  
  public boolean isDeviceSelected()
  {
    return this.isDeviceSelected;
  }
  
  public void setDeviceSelected(boolean paramBoolean)
  {
    this.isDeviceSelected = paramBoolean;
  }
}
