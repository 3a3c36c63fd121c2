package unnamed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dravator.sdk.ad.impl.gromore.CacheImpl;

/** Starts the ad SDK (after AdSdk.init); once it is up, the mediation preload runs. */
public class AdInitializer {
    public static AdInitializer instance;

    public static void init(Activity activity) {
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                new CacheImpl().start(activity);
            }

            @Override
            public void fail(int code, String message) {
                AdLogger.log("AdInitializer", "start failed " + code + " " + message);
            }
        });
    }
}
