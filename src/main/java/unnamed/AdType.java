package unnamed;

/** Ad types as the app records them; the names are part of store keys. */
public enum AdType {
    SPLASH, REWARDED_VIDEO, FULL_SCREEN_VIDEO, INTERSTITIAL, INTERSTITIAL_FULL, NATIVE
}
