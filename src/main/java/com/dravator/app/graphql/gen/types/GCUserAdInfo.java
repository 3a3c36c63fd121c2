/*
 * Gives one platform's per-type ad counts for a user. Each count is an Integer, so an unset count
 * is null and must be checked before arithmetic.
 */
package com.dravator.app.graphql.gen.types;

/** Today's ad counts of a user on one platform. */
public class GCUserAdInfo {
    private GCAdPlatform platform;
    /**
     * The interstitial-full count is its own field, kept apart from interstitialCount below.
     */
    private Integer interstitialFullCount;
    private Integer rewardedVideoCount;
    private Integer nativeCount;
    private Integer interstitialCount;
    private Integer fullScreenVideoCount;

    public GCAdPlatform getPlatform() {
        return platform;
    }

    public Integer getInterstitialFullCount() {
        return interstitialFullCount;
    }

    public Integer getRewardedVideoCount() {
        return rewardedVideoCount;
    }

    public Integer getNativeCount() {
        return nativeCount;
    }

    public Integer getInterstitialCount() {
        return interstitialCount;
    }

    public Integer getFullScreenVideoCount() {
        return fullScreenVideoCount;
    }
}
