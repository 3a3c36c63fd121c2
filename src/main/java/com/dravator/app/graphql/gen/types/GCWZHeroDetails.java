/*
 * Holds one hero's ranking snapshot: its name, a date-time, the national standard rank, and three
 * name-and-count tiers.
 */
package com.dravator.app.graphql.gen.types;

/** A hero's ranking details: national standard rank and the gold, silver and bronze bars. */
public class GCWZHeroDetails {
    private String name;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    private String dateTime;
    private Integer nationalStdRank;
    /**
     * Each tier is a name paired with a count. The counts are Integers, so an unset count arrives
     * as null.
     */
    private String goldName;
    private Integer goldCount;
    private String silverName;
    private Integer silverCount;
    private String bronzeName;
    private Integer bronzeCount;

    public String getName() {
        return name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Integer getNationalStdRank() {
        return nationalStdRank;
    }

    public String getGoldName() {
        return goldName;
    }

    public Integer getGoldCount() {
        return goldCount;
    }

    public String getSilverName() {
        return silverName;
    }

    public Integer getSilverCount() {
        return silverCount;
    }

    public String getBronzeName() {
        return bronzeName;
    }

    public Integer getBronzeCount() {
        return bronzeCount;
    }
}
