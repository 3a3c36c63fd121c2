package com.dravator.app.graphql.gen.types;

/** A game of the redemption-code list. */
public class GCGameSKinOfGame {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
