// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, GroMore mediation), not the real one:
// only the members this app calls. Loads succeed, a shown ad shows a plain placeholder view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

public final class TTAdSdk {
    private static Context context;
    private static boolean ready;
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static final IMediationManager MEDIATION_MANAGER = new IMediationManager();

    private TTAdSdk() {
    }

    /** The outcome of start. */
    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static boolean init(Context appContext) {
        context = appContext;
        return true;
    }

    /** Needs init first; answers at once. */
    public static void start(Callback callback) {
        if (context == null) {
            callback.fail(4000, "init first");
            return;
        }
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static IMediationManager getMediationManager() {
        return MEDIATION_MANAGER;
    }
}
