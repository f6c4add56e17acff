/*
 * Consumer that tells one listener about the manager's selected device through onDeviceCleared;
 * reset uses it.
 */
package app.cast2;

import java.util.function.Consumer;

public final class SelectedDeviceNotifier implements Consumer {
   public final CastDeviceManager manager;

   public SelectedDeviceNotifier(CastDeviceManager manager) {
      this.manager = manager;
   }

   @Override
   public final void accept(Object listener) {
      ((CastDeviceManager.DeviceListener)listener).onDeviceCleared(this.manager.selectedDevice);
   }
}
