/*
 * Wraps one cast target, either a DeviceInfo or a MediaRouter route depending on which constructor
 * built it, together with a selection flag.
 */
package com.ralvivik.common.bean;

import device.DeviceInfo;

import java.util.Objects;

import androidx.mediarouter.media.MediaRouter;

public class ScreenDeviceBean
{
  private DeviceInfo mDevice;
  private MediaRouter.RouteInfo mMediaRoute;
  private boolean isDeviceSelected;
  
  public ScreenDeviceBean(DeviceInfo device)
  {
    this.mDevice = device;
  }
  
  public ScreenDeviceBean(MediaRouter.RouteInfo mediaRoute)
  {
    this.mMediaRoute = mediaRoute;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if ((other != null) && (getClass() == other.getClass()))
    {
      ScreenDeviceBean that = (ScreenDeviceBean)other;
      // Equality and hashCode both include the selection flag, so toggling it changes the hash. Do
      // not flip it while the bean is held in a HashSet or used as a HashMap key.
      return (isDeviceSelected == that.isDeviceSelected)
          && Objects.equals(this.mMediaRoute, that.mMediaRoute)
          && Objects.equals(this.mDevice, that.mDevice);
    }
    return false;
  }
  
  public DeviceInfo getDevice()
  {
    return this.mDevice;
  }
  
  public String getName()
  {
    // Prefers the route name, falls back to the device name, and returns an empty string when
    // neither is set.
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
  
  public void setDeviceSelected(boolean isDeviceSelected)
  {
    this.isDeviceSelected = isDeviceSelected;
  }
}
