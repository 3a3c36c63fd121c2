package com.dravator.app.graphql.gen.types;

/** How urgent a client update is. */
public enum GCUpdateCategory {
    NO_UPDATE, OPTIONAL_UPDATE, FORCE_UPDATE
}
