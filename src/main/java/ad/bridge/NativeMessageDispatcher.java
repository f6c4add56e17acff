package ad.bridge;

import com.adcolony.sdk.c1_2;

public final class NativeMessageDispatcher implements Runnable {
    public final c1_2 webView;
    public final String messages;

    @Override
    public final void run() {
        // Runs NativeLayer.dispatch_messages(ADC3_update(messages), 'A'), with messages inserted
        // as is and A quoted. Nothing runs while messages are disabled.
        if (this.webView.getEnableMessages()) {
            StringBuilder stringBuilder = android.support.v4.media.d_2.h("NativeLayer.dispatch_messages(ADC3_update(");
            stringBuilder.append(this.messages);
            stringBuilder.append("), '");
            stringBuilder.append(this.webView.A);
            stringBuilder.append("');");
            this.webView.g(stringBuilder.toString());
        }

    }

    public NativeMessageDispatcher(c1_2 webView, String string) {
        this.webView = webView;
        this.messages = string;
    }
}
