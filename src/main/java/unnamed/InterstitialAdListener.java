package unnamed;

/** Hears a full-screen ad (InterstitialAd). onRewarded comes only for a valid reward. */
public interface InterstitialAdListener {
    void onAdLoaded(AdInfo ad);

    void onAdLoadFailed(AdError error);

    void onAdShow(AdInfo ad);

    void onRewarded(AdInfo ad, AdReward reward);

    void onAdClosed(AdInfo ad);
}
