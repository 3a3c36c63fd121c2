package com.dravator.app.graphql.gen.types;

/** The server's settings for one ad type: its unit id, daily maximum and interval (null = none). */
public class GCAdUnitConfig {
    private String adType;
    private String adUnitId;
    private Integer dailyMax;
    private Integer intervalSeconds;

    public String getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Integer getDailyMax() {
        return dailyMax;
    }

    public Integer getIntervalSeconds() {
        return intervalSeconds;
    }
}
