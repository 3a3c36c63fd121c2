/*
 * Bundles what the server reports for the current viewer: a user id next to the user object,
 * several nullable flags, and the ad counts.
 */
package com.dravator.app.graphql.gen.types;

/** The current viewer: the user, review flags and ad counts. */
public class GCViewer {
    private String userId;
    private GCUser user;
    /**
     * review and reviewMode are separate fields; neither is derived from the other here.
     */
    private Boolean review;
    private Boolean reviewMode;
    private Boolean skipSplash;
    private Boolean loggedIn;
    /**
     * Null when unset, like every other field here.
     */
    private GCUserAdInfo userAdInfo;

    public String getUserId() {
        return userId;
    }

    public GCUser getUser() {
        return user;
    }

    public Boolean isReview() {
        return review;
    }

    public Boolean isReviewMode() {
        return reviewMode;
    }

    public Boolean isSkipSplash() {
        return skipSplash;
    }

    public Boolean isLoggedIn() {
        return loggedIn;
    }

    public GCUserAdInfo getUserAdInfo() {
        return userAdInfo;
    }
}
