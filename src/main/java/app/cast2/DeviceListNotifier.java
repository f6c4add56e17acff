/*
 * Consumer that gives one listener a new list built from the manager's current device map.
 */
package app.cast2;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class DeviceListNotifier implements Consumer {
   public final CastDeviceManager manager;

   public DeviceListNotifier(CastDeviceManager manager) {
      this.manager = manager;
   }

   @Override
   public final void accept(Object listener) {
      ((CastDeviceManager.DeviceListener)listener).onDevicesListed(new ArrayList<>(this.manager.devices.values()));
   }
}
