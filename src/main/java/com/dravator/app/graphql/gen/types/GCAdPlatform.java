package com.dravator.app.graphql.gen.types;

/** Ad mediation platform of a user's ad counts. */
public enum GCAdPlatform {
    GROMORE, PANGLE, GDT, KUAISHOU
}
