/*
 * Consumer that hands one listener the manager's selected device through onDeviceSelected;
 * StateChangeTask uses it on connect.
 */
package app.cast2;

import java.util.function.Consumer;

public final class ConnectedDeviceNotifier implements Consumer {
   public final StateChangeTask owner;

   public ConnectedDeviceNotifier(StateChangeTask owner) {
      this.owner = owner;
   }

   @Override
   public final void accept(Object listener) {
      ((CastDeviceManager.DeviceListener)listener).onDeviceSelected(this.owner.manager.selectedDevice);
   }
}
