/*
 * Carries one update offer: its category, which UpdateActivity uses to decide whether the offer
 * can be skipped, plus the version, description and download address.
 */
package com.dravator.app.graphql.gen.types;

/** A client update offered by the server. */
public class GCClientUpdate {
    private GCUpdateCategory updateCategory;
    private String version;
    private String description;
    private String url;

    public GCUpdateCategory getUpdateCategory() {
        return updateCategory;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Prints only the category and version, leaving out the description and url.
     */
    @Override
    public String toString() {
        return "GCClientUpdate{updateCategory=" + updateCategory + ", version=" + version + "}";
    }
}
