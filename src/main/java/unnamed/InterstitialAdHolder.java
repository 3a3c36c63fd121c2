package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.dravator.common.data.CommonData;

/** Holds the app's two full-screen ads and shows rewarded ads for the screens that ask. */
public final class InterstitialAdHolder {
    /** Active points one full video of the "GAME_SKIN_ADD_ACTIVE" target adds. */
    public static final int ACTIVE_PER_VIDEO = 10;
    /** The interstitial of MainActivity's last tab switch; null when a gate refused. */
    public static InterstitialAd ad;
    /** The rewarded ad that load and show manage; null when a gate refused. */
    public static InterstitialAd interstitialAd;

    private InterstitialAdHolder() {
    }

    public interface Callback {
        void onComplete();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Gives the listener the ready rewarded ad, or starts loading a new one for it, which the
     * listener hears as onAdLoaded. Passing the gates (AdLoader.canShow), a unit id
     * from the server and a started SDK is needed, or interstitialAd is left null.
     */
    public static void load(FragmentActivity activity, InterstitialAdListener listener) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.listener = listener;
            return;
        }
        interstitialAd = null;
        String adUnitId = AdUnitIds.instance.getAdUnitId(AdType.REWARDED_VIDEO);
        if (StringUtils.isBlank(adUnitId) || !AdSdkManager.getInstance().isInit()
                || !AdLoader.getInstance().canShow(AdType.REWARDED_VIDEO)) {
            return;
        }
        InterstitialAd rewardedAd = new InterstitialAd(adUnitId);
        rewardedAd.listener = listener;
        rewardedAd.load(activity, AdOrientation.VERTICAL, CommonData.get().getUserId());
        interstitialAd = rewardedAd;
    }

    /**
     * Shows a rewarded ad for the target; the callback runs once it is over or could not be had.
     * A full video for "GAME_SKIN_ADD_ACTIVE" adds ACTIVE_PER_VIDEO active.
     * The int is unused: every caller passes 0.
     */
    public static void show(FragmentActivity activity, String target, int unused, Callback callback) {
        show(activity, target, callback::onComplete);
    }

    public static void show(FragmentActivity activity, String target, int unused, OnDismissListener listener) {
        show(activity, target, listener::onDismiss);
    }

    private static void show(FragmentActivity activity, String target, Runnable done) {
        load(activity, new InterstitialAdListener() {
            @Override
            public void onAdLoaded(AdInfo info) {
                interstitialAd.setTarget(target);
                interstitialAd.show(activity);
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                ToastUtil.show("广告加载失败");
                done.run();
            }

            @Override
            public void onAdShow(AdInfo info) {
            }

            @Override
            public void onRewarded(AdInfo info, AdReward reward) {
                if ("GAME_SKIN_ADD_ACTIVE".equals(target)) {
                    CommonData.get().putInt("active", AppConfigManager.getActive() + ACTIVE_PER_VIDEO);
                }
            }

            @Override
            public void onAdClosed(AdInfo info) {
                done.run();
            }
        });
        if (interstitialAd == null) {
            ToastUtil.show("广告加载失败");
            done.run();
        } else if (interstitialAd.isReady()) {
            interstitialAd.setTarget(target);
            interstitialAd.show(activity);
        }
    }
}
