/*
 * Runs the Cling Android UPnP service with its default configuration, except that UDA 1.0 service
 * descriptors are handled by a UdaDescriptorBinder instead of the stock binder.
 */
package com.ralvivik.castscreen.dlna;

import binding.UdaDescriptorBinder;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.binding.xml.ServiceDescriptorBinder;

public class DLNABrowserService
  extends AndroidUpnpServiceImpl
{
  @Override
  public UpnpServiceConfiguration createConfiguration()
  {
    return new AndroidUpnpServiceConfiguration()
    {
      @Override
      public ServiceDescriptorBinder createServiceDescriptorBinderUDA10()
      {
        return new UdaDescriptorBinder();
      }
    };
  }
}
