// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not the real one: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;
import android.widget.TextView;

/** A splash ad: shown in the given container, then closed. */
public final class CSJSplashAd {
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        TextView view = Placeholder.in(container);
        listener.onSplashAdShow(this);
        Placeholder.post(() -> {
            Placeholder.remove(view);
            listener.onSplashAdClose(this, 1);
        });
    }
}
