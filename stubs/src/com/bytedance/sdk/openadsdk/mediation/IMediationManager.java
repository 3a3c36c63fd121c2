// Stand-in for the ad SDK's mediation manager (com.bytedance.sdk.openadsdk.mediation), not the real
// one: an interface there, a class here that keeps every preload request it is given.
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class IMediationManager {
    /** Every request passed to preload, in order. */
    public final List<IMediationPreloadRequestInfo> preloadRequests = new ArrayList<>();

    public void preload(Activity activity, List<IMediationPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
        preloadRequests.addAll(requests);
    }
}
