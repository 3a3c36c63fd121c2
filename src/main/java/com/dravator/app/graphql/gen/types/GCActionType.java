package com.dravator.app.graphql.gen.types;

/** What triggered an action-config request. */
public enum GCActionType {
    PAGE_ENTER
}
