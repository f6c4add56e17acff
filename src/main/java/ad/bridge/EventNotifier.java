package ad.bridge;

import java.util.ArrayList;

public class EventNotifier implements Runnable {
    public final EventHub hub;
    public final String eventName;
    public final MessageData payload;

    @Override
    public void run() {
        ArrayList<MessageHandler> handlers;

        // Copies the handler list under the hub's lock, so handlers run unlocked and the loop
        // never iterates the shared list.
        synchronized (this.hub.listeners) {
            ArrayList<MessageHandler> registered = this.hub.listeners.get(this.eventName);
            // An event with no registered handlers is dropped.
            if (registered == null) return;
            handlers = new ArrayList<>(registered);
        }

        AdMessage message = new AdMessage(this.payload);
        for (MessageHandler handler : handlers) {
            try {
                handler.handle(message);
            } catch (RuntimeException e) {
                String sb = e.toString();
                SdkAccess.controller().p().d(0, 0, sb, true);
                e.printStackTrace();
                break;
            }
        }
    }

    public EventNotifier(EventHub hub, String event, MessageData successData) {

        this.hub = hub;
        this.eventName = event;
        this.payload = successData;
    }
}
