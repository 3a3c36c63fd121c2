/*
 * Starts loading a fresh interstitial for the cache's unit with the cache itself as listener, so
 * the load result clears preloading and reaches the cache's callback.
 */
package unnamed;

import com.dravator.common.data.CommonData;

/** Loads the next interstitial into a cache. */
public class InterstitialPreloadTask implements Runnable {
    private final InterstitialFullCache cache;

    public InterstitialPreloadTask(InterstitialFullCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        cache.preloading = true;
        InterstitialFullAd next = new InterstitialFullAd(cache.adUnitId);
        next.listener = cache;
        next.load(cache.context, AdOrientation.VERTICAL, CommonData.get().getUserId());
        cache.ad = next;
    }
}
