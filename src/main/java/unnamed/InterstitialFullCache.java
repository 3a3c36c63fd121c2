package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One preloaded interstitial per ad unit (see MainActivity.showInterstitialAd). It hears its ad and
 * passes the events on to the callback of the caller that took it; once the ad is closed, the next
 * one is preloaded.
 */
public class InterstitialFullCache implements InterstitialAdListener {
    public static final ConcurrentHashMap<String, InterstitialFullCache> caches = new ConcurrentHashMap<>();

    public Context context;
    public String adUnitId;
    public volatile boolean preloading;
    public volatile InterstitialFullAd ad;
    public volatile AdLoadCallback callback;

    @Override
    public void onAdLoaded(AdInfo info) {
        preloading = false;
        if (callback != null) callback.onAdLoaded(info);
    }

    @Override
    public void onAdLoadFailed(AdError error) {
        preloading = false;
        if (callback != null) callback.onAdLoadFailed(error);
    }

    @Override
    public void onAdShow(AdInfo info) {
        if (callback != null) callback.onAdShow(info);
    }

    @Override
    public void onRewarded(AdInfo info, AdReward reward) {
        if (callback != null) callback.onRewarded(info, reward);
    }

    @Override
    public void onAdClosed(AdInfo info) {
        if (callback != null) callback.onAdClosed(info);
        new Thread(new InterstitialPreloadTask(this)).start();
    }
}
