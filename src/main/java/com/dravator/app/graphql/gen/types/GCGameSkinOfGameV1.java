/*
 * Identifies one home-tab game by id, with the name and icon string shown for it.
 */
package com.dravator.app.graphql.gen.types;

/** A game of the home tab. */
public class GCGameSkinOfGameV1 {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
