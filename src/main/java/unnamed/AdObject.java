package unnamed;

/** What a listener learns about the ad it hears from. */
public class AdObject {
    public final AdType adType;
    public final String adUnitId;
    public final String target;

    public AdObject(BaseAd ad) {
        adType = ad.type;
        adUnitId = ad.adUnitId;
        target = ad.target;
    }
}
