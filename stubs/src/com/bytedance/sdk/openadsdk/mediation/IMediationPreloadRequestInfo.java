// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk.mediation), not the real one: only the members
// this app calls.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.List;

/** One preload request: an ad type, its slot and the unit ids to load. */
public interface IMediationPreloadRequestInfo {
    int getAdType();

    AdSlot getAdSlot();

    List<String> getPrimeRitList();
}
