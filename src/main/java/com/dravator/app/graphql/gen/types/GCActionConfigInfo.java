package com.dravator.app.graphql.gen.types;

/** The ad the server assigns to an app action (a page entered, say). */
public class GCActionConfigInfo {
    private String adType;
    private String adUnitId;

    public String getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
