// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not the real one: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.TextView;

/** A full-screen (interstitial) ad: shown over the activity, then closed. */
public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TextView view = Placeholder.in(activity.findViewById(android.R.id.content));
        listener.onAdShow();
        Placeholder.post(() -> {
            Placeholder.remove(view);
            listener.onAdClose();
        });
    }
}
