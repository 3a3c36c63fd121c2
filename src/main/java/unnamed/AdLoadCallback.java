/*
 * Logs each interstitial event at info level under one tag, with the ad unit id or the error.
 */
package unnamed;

/** The default listener of MainActivity's interstitials: it logs what happens. */
public class AdLoadCallback implements InterstitialAdListener {
    private static final String TAG = "W==>>AD";

    @Override
    public void onAdLoaded(AdInfo ad) {
        AdLogger.log(TAG, "loaded " + ad.adUnitId);
    }

    @Override
    public void onAdLoadFailed(AdError error) {
        // AdError's toString puts both the code and the message in the log line.
        AdLogger.log(TAG, "load failed " + error);
    }

    @Override
    public void onAdShow(AdInfo ad) {
        AdLogger.log(TAG, "shown " + ad.adUnitId);
    }

    @Override
    public void onRewarded(AdInfo ad, AdReward reward) {
        // Only the unit is logged; the reward's type is not.
        AdLogger.log(TAG, "rewarded " + ad.adUnitId);
    }

    @Override
    public void onAdClosed(AdInfo ad) {
        AdLogger.log(TAG, "closed " + ad.adUnitId);
    }
}
