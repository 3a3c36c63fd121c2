// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not the real one: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A native (feed) ad: its view shows the placeholder once rendered. */
public final class TTNativeExpressAd {
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new FrameLayout(context);
    }

    public interface ExpressAdInteractionListener {
        void onAdShow(View view, int type);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The view the host adds to its layout. */
    public View getExpressAdView() {
        return view;
    }

    public void render() {
        Placeholder.in(view);
        listener.onAdShow(view, 0);
    }
}
