// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not the real one: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** A rewarded video: shown over the activity, then rewarded and closed as if watched to the end. */
public final class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        TextView view = Placeholder.in(activity.findViewById(android.R.id.content));
        listener.onAdShow();
        Placeholder.post(() -> {
            listener.onRewardArrived(true, 0, new Bundle());
            Placeholder.remove(view);
            listener.onAdClose();
        });
    }
}
