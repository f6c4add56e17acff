/*
 * Connection listener that carries the state to store once a device connects. On connect it
 * notifies listeners and then sets that state; on disconnect it hands over to
 * CastDeviceManager.reset.
 */
package app.cast2;

import app.callback.ConnectionListener;

public class StateChangeTask implements ConnectionListener {
   public final int state;
   public final CastDeviceManager manager;

   public StateChangeTask(CastDeviceManager manager, int state) {
      this.manager = manager;
      this.state = state;
   }

   @Override
   public void onConnected() {
      if (!this.manager.listeners.isEmpty()) {
         this.manager.listeners.forEach(new ConnectedDeviceNotifier(this));
      }

      // State changes only after the listeners are notified, so getState still gives the old value
      // during onDeviceSelected.
      this.manager.state = this.state;
   }

   @Override
   public void onDisconnected() {
      this.manager.reset();
   }
}
