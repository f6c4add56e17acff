package ad.bridge;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import com.adcolony.sdk.c1_2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import app.util2.AppUtils;
import lists.ListUtils;
import text.StringSplitting;
import app.iptv.util.CommonUtils;

public final class WebMessageReceiver extends WebMessagePort.WebMessageCallback {
    public final c1_2 adView;

    public WebMessageReceiver(c1_2 adView) {
        this.adView = adView;
    }

    @Override
    public void onMessage(@Nullable WebMessagePort port, @Nullable WebMessage message) {
        // A null message or null data is dropped.
        if (message == null) return;

        String data = message.getData();
        if (data == null) return;

        c1_2 adView = this.adView;
        Pattern pattern = Pattern.compile(":");
        AppUtils.checkNotNullWithSuffix(pattern, "compile(pattern)");
        StringSplitting.requireNonNegativeLimit(2);
        Matcher matcher = pattern.matcher(data);
        int startIndex = 0;

        // Split at the first ':' into at most two parts
        List<String> result;
        // For "abc:{\"x\":1}" the parts are "abc" and "{\"x\":1}"; later colons stay in the second
        // part. Data without a colon yields one part and is ignored below.
        if (matcher.find()) {
            ArrayList<String> parts = new ArrayList<>(2);
            do {
                parts.add(data.subSequence(startIndex, matcher.start()).toString());
                startIndex = matcher.end();
            } while (parts.size() != 2 - 1 && matcher.find());
            parts.add(data.subSequence(startIndex, data.length()).toString());
            result = parts;
        } else {
            result = ListUtils.listOf(data.toString());
        }
        // Forwarded only when the prefix equals adView.A; the rest is parsed into MessageData and
        // passed on.
        if (result.size() == 2 && AppUtils.areEqual(result.get(0), adView.A)) {
            MessageData data2 = CommonUtils.parseObjectOrEmpty(result.get(1));
            SdkAccess.controller().q().g(data2);
        }
    }
}
