/*
 * A mutable bag of load settings, filled field by field before the load call.
 */
package unnamed;

import android.app.Activity;

/** What AdSdkManager.loadInterstitialFullAd loads. */
public class AdLoadParams {
    /**
     * The only orientation there is; the other fields stay null until set.
     */
    public AdOrientation orientation = AdOrientation.VERTICAL;
    public Activity context;
    public String userId;
    public String adUnitId;
    public AdLoadCallback callback;
}
