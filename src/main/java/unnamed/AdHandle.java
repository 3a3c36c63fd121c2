/*
 * Wraps one SDK splash ad. load asks the SDK for a splash of the given size, and show attaches it
 * to a container. SDK callbacks are forwarded to the current listener as AdObject snapshots.
 * Before the listener hears of a show or a close, the base class's onShown or onClosed runs. show
 * only works after the render callback has stored the ad and set it ready.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** A splash ad, created by AdLoader.create and shown in a container. */
public class AdHandle extends BaseAd {
    private AdListener listener;
    /**
     * Null until the render succeeds. show depends on the ready check to avoid touching it before
     * then.
     */
    private CSJSplashAd splashAd;

    public AdHandle(String adUnitId) {
        super(AdType.SPLASH, adUnitId);
    }

    /** Replaces the listener; null hears nothing. */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load(Context context, int width, int height) {
        AdSlot slot = new AdSlot.Builder().setCodeId(adUnitId).setImageAcceptedSize(width, height).build();
        // 3500 is the SDK's load timeout in milliseconds; a slower load ends in onError.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onAdError(new AdError(code, message));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                splashAd = ad;
                // Set only after rendering, so a ready handle always has a splashAd to show.
                // AdLoader.create relies on the same readiness to reuse a preloaded handle.
                ready = true;
                if (listener != null) listener.onAdLoaded(new AdObject(AdHandle.this));
            }
        }, 3500);
    }

    /** Shows the ad in place of the container's views; an ad not ready reports a failure. */
    public void show(FrameLayout container) {
        if (!isReady()) {
            if (listener != null) listener.onAdFailed(new AdFailure(-1, "广告未就绪"));
            return;
        }
        // Attached before showSplashView so the show callback cannot fire before anything is
        // listening.
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                onShown();
                if (listener != null) listener.onAdShown(new AdObject(AdHandle.this));
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                onClosed();
                if (listener != null) listener.onAdClosed(new AdObject(AdHandle.this));
            }
        });
        // Clearing the container first leaves the splash as its only content.
        container.removeAllViews();
        splashAd.showSplashView(container);
    }
}
