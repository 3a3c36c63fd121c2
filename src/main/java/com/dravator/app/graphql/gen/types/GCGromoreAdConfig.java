package com.dravator.app.graphql.gen.types;
import java.util.List;

/** Mediation settings: the units to preload. */
public class GCGromoreAdConfig {
    private List<GCPreloadingAdUnitInfo> preloadingAdUnits;

    public List<GCPreloadingAdUnitInfo> getPreloadingAdUnits() {
        return preloadingAdUnits;
    }
}
