package com.dravator.app.graphql.gen.types;

/** A hero in the ranking list: its id and type (which pick its details), name and icon. */
public class GCWZHero {
    private String id;
    private String type;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
