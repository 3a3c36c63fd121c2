package unnamed;

/** What an InterstitialAdListener learns about its ad. */
public class AdInfo extends AdObject {
    public AdInfo(BaseAd ad) {
        super(ad);
    }
}
