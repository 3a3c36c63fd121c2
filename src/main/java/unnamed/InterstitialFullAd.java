/*
 * Swaps the rewarded video for the SDK's full-screen video while keeping InterstitialAd's slot,
 * readiness and listener path. load fills fullAd and calls loaded(); show, once ready, forwards
 * only the show and close events, as this ad kind has no reward callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/** An interstitial (full-screen, no reward): the ad of MainActivity's tab switches. */
public class InterstitialFullAd extends InterstitialAd {
    /**
     * Used in place of the parent's private videoAd, which stays null for this ad.
     */
    private TTFullScreenVideoAd fullAd;

    public InterstitialFullAd(String adUnitId) {
        super(AdType.INTERSTITIAL_FULL, adUnitId);
    }

    @Override
    public void load(Context context, AdOrientation orientation, String userId) {
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot(orientation, userId), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loadFailed(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Set before loaded() so ready never holds without an ad to show.
                fullAd = ad;
                loaded();
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) return;
        // With no reward callback here, BaseAd's onRewardVerified is not called for this ad.
        fullAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                shown();
            }

            @Override
            public void onAdClose() {
                closed();
            }
        });
        fullAd.showFullScreenVideoAd(activity);
    }
}
