package unnamed;

/** Hears a splash ad (AdHandle). */
public interface AdListener {
    void onAdLoaded(AdObject ad);

    /** The load failed. */
    void onAdError(AdError error);

    void onAdShown(AdObject ad);

    void onAdClosed(AdObject ad);

    /** Showing failed. */
    void onAdFailed(AdFailure failure);
}
