package ad.bridge;

public class ViewStateHandler implements MessageHandler {
    public final AdController controller;

    public ViewStateHandler(AdController message) {
        this.controller = message;
    }

    @Override
    public void handle(AdMessage message) {
        AdController recv = this.controller;
        if (AdController.matchesMessage(recv, message)) {
            recv.update();
        }
    }
}
