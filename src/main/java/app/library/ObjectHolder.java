/*
 * Holds one untyped value chosen by the constructor: an AppLovinAdView, or a HashMap, HashSet or
 * Handler picked by kind. snapshot treats the value as a Set.
 */
package app.library;

import android.content.Context;
import android.os.Handler;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ObjectHolder {

    public Object value;

    public static volatile ObjectHolder instance;

    public ObjectHolder(AppLovinSdk sdk, AppLovinAdSize size, Context applicationContext) {
        value = new AppLovinAdView(sdk, size, applicationContext);
    }

    /**
     * Kind 1 gives a HashMap and kind 3 a Handler. Kind 2 and every other number give a HashSet.
     */
    public ObjectHolder(int kind) {
        switch (kind) {
            case 1:
                value = new HashMap();
                break;
            case 3:
                // A Handler made without a Looper binds to the calling thread's Looper, and
                // construction fails on a thread that has none.
                value = new Handler();
                break;
            case 2:
            default:
                value = new HashSet();
                break;
        }
    }

    /**
     * Throws ClassCastException unless value is a Set. The result is a read-only view of the same
     * set, not a copy, so it shows later changes.
     */
    public Set snapshot() {
        Set set = (Set) value;
        synchronized (set) {
            return Collections.unmodifiableSet(set);
        }
    }
}
