package com.dravator.app.graphql.gen.types;

/** Skin app switches: the red-packet entry and the market-praise prompt. */
public class GCGameSKinAppConfig {
    private Boolean enabled;
    private Integer threshold;
    private Boolean showMarketPraise;

    public Boolean isEnabled() {
        return enabled;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public Boolean isShowMarketPraise() {
        return showMarketPraise;
    }
}
