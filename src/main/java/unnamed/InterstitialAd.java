/*
 * Loads a rewarded video from the TTAdSdk, shows it over an activity and turns the SDK's callbacks
 * into listener events and BaseAd bookkeeping. load must answer first: its success sets ready
 * through loaded(), and show does nothing until isReady() holds. The protected slot, loaded,
 * loadFailed, shown and closed helpers let a subclass load another SDK ad kind while keeping the
 * same event path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** A full-screen ad over an activity: a rewarded video here, an interstitial in InterstitialFullAd. */
public class InterstitialAd extends BaseAd {
    /**
     * Set this before load or show; each event is dropped while it is null.
     */
    public InterstitialAdListener listener;
    private TTRewardVideoAd videoAd;

    public InterstitialAd(String adUnitId) {
        this(AdType.REWARDED_VIDEO, adUnitId);
    }

    protected InterstitialAd(AdType type, String adUnitId) {
        super(type, adUnitId);
    }

    /**
     * Shared by the rewarded and the interstitial loads: the unit id, the orientation's code and
     * the user id go into the request.
     */
    protected final AdSlot slot(AdOrientation orientation, String userId) {
        return new AdSlot.Builder().setCodeId(adUnitId).setOrientation(orientation.code).setUserID(userId).build();
    }

    /** Answers through the listener. */
    public void load(Context context, AdOrientation orientation, String userId) {
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot(orientation, userId), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loadFailed(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored before loaded() marks the ad ready, so show never finds it ready with no
                // video.
                videoAd = ad;
                loaded();
            }
        });
    }

    /** Does nothing unless ready. */
    public void show(Activity activity) {
        if (!isReady()) return;
        videoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                shown();
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // BaseAd hears every reward outcome, valid or not; the listener hears only a valid
                // one.
                onRewardVerified(isRewardValid);
                if (isRewardValid && listener != null) listener.onRewarded(new AdInfo(InterstitialAd.this), new AdReward(rewardType));
            }

            @Override
            public void onAdClose() {
                closed();
            }
        });
        videoAd.showRewardVideoAd(activity);
    }

    protected final void loaded() {
        ready = true;
        if (listener != null) listener.onAdLoaded(new AdInfo(this));
    }

    protected final void loadFailed(int code, String message) {
        if (listener != null) listener.onAdLoadFailed(new AdError(code, message));
    }

    protected final void shown() {
        // BaseAd's own bookkeeping runs before the listener hears the event.
        onShown();
        if (listener != null) listener.onAdShow(new AdInfo(this));
    }

    protected final void closed() {
        onClosed();
        if (listener != null) listener.onAdClosed(new AdInfo(this));
    }
}
