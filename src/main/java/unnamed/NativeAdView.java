/*
 * Builds an ad frame that asks the SDK for a native express ad as soon as it is constructed, then
 * adds the ad's view so that it fills the frame, and renders it. The BaseAd in ad is made even
 * when a gate refuses, so callers always get a non-null ad; load errors are only logged, which
 * leaves the frame empty.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/** A native ad slot: loads the unit's ad and shows it; stays empty when a gate refuses. */
public class NativeAdView extends FrameLayout {
    public final BaseAd ad;

    public NativeAdView(FragmentActivity activity, String adUnitId) {
        super(activity);
        ad = new BaseAd(AdType.NATIVE, adUnitId);
        if (StringUtils.isBlank(adUnitId) || !AdSdkManager.getInstance().isInit()
                || !AdLoader.getInstance().canShow(AdType.NATIVE)) {
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(adUnitId).build();
        // The answer comes back through a callback, so the frame can be added to a layout before
        // any ad view arrives.
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.log("NativeAdView", "load failed " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad of the list is used.
                TTNativeExpressAd expressAd = ads.get(0);
                // A native ad has no close: it is recorded when it shows.
                expressAd.setExpressInteractionListener((view, type) -> {
                    ad.onShown();
                    ad.record();
                });
                addView(expressAd.getExpressAdView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                expressAd.render();
            }
        });
    }
}
