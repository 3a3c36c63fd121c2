/*
 * Holds channel-wide flags and the permission names the server lists; every field is an object
 * type, so any of them can be null.
 */
package com.dravator.app.graphql.gen.types;
import java.util.List;

/** Configuration common to every client of a channel. */
public class GCCommonClientConfig {
    private Boolean reviewing;
    /**
     * reviewing and appStoreReview are separate fields; neither is derived from the other here.
     */
    private Boolean appStoreReview;
    private Boolean permissionRequired;
    private Boolean locationRequired;
    /**
     * Permission names as plain strings; null when unset.
     */
    private List<String> permissions;

    public Boolean isReviewing() {
        return reviewing;
    }

    public Boolean isAppStoreReview() {
        return appStoreReview;
    }

    public Boolean isPermissionRequired() {
        return permissionRequired;
    }

    public Boolean isLocationRequired() {
        return locationRequired;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
