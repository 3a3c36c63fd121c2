package unnamed;

/** Screen orientation an ad is loaded for; code is the ad SDK's value. */
public enum AdOrientation {
    VERTICAL(1);

    public final int code;

    AdOrientation(int code) {
        this.code = code;
    }
}
