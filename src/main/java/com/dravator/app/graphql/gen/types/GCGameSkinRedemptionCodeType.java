package com.dravator.app.graphql.gen.types;

/** Ordinary codes are free to copy; advanced ones unlock after enough rewarded views. */
public enum GCGameSkinRedemptionCodeType {
    ORDINARY, ADVANCED
}
