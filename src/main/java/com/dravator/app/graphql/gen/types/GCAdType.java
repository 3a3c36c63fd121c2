package com.dravator.app.graphql.gen.types;

/** Ad types as the server names them. */
public enum GCAdType {
    SPLASH, REWARDED_VIDEO, NATIVE, INTERSTITIAL, FULL_SCREEN_VIDEO
}
