package unnamed;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Loads interstitials once the ad SDK has started. */
public final class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return TTAdSdk.isSdkReady();
    }

    /** The ad loading for the params; it is ready once the callback hears onAdLoaded. */
    public InterstitialFullAd loadInterstitialFullAd(AdLoadParams params) {
        InterstitialFullAd ad = new InterstitialFullAd(params.adUnitId);
        ad.listener = params.callback;
        ad.load(params.context, params.orientation, params.userId);
        return ad;
    }
}
