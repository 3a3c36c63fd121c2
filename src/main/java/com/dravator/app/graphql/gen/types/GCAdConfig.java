/*
 * Holds the ad switches and per-type unit settings that GCAuthClientConfig carries, read only
 * through getters. The two primitive switches read false when never set, while the Boolean
 * switches and the unit list can be null, so callers must test them before unboxing or iterating.
 */
package com.dravator.app.graphql.gen.types;

import java.util.List;

/** Ad switches of the auth client config. Null Booleans mean the server left the switch unset. */
public class GCAdConfig {
    /**
     * Primitive, so an unset value cannot be told apart from an explicit false.
     */
    private boolean splashEnabled;
    private boolean adLoadEnabled;
    private Boolean hotSplashEnabled;
    private Boolean splashLoadEnabled;
    private Boolean preloadEnabled;
    private Boolean adEnabled;
    private Boolean rewardedPreloadEnabled;
    private List<GCAdUnitConfig> adUnits;

    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    public boolean isAdLoadEnabled() {
        return adLoadEnabled;
    }

    public Boolean isHotSplashEnabled() {
        return hotSplashEnabled;
    }

    public Boolean isSplashLoadEnabled() {
        return splashLoadEnabled;
    }

    public Boolean getPreloadEnabled() {
        return preloadEnabled;
    }

    public Boolean getAdEnabled() {
        return adEnabled;
    }

    public Boolean getRewardedPreloadEnabled() {
        return rewardedPreloadEnabled;
    }

    public List<GCAdUnitConfig> getAdUnits() {
        return adUnits;
    }
}
