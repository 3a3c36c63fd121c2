/*
 * Pairs an ad type enum value with the unit id to preload for it.
 */
package com.dravator.app.graphql.gen.types;

/** One ad unit to preload. */
public class GCPreloadingAdUnitInfo {
    private GCAdType adType;
    private String adUnitId;

    public GCAdType getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
