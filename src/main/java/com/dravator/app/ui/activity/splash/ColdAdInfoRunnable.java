/*
 * Creates the splash ad for the assigned unit at the ad container's size and stores it on the
 * activity. It shows the ad at once if it is already ready, or later from the listener's load
 * callback. An error, a failure or a null ad sends the activity to its main screen. Closing the ad
 * does too, and then asks for another load.
 */
package com.dravator.app.ui.activity.splash;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import unnamed.AdError;
import unnamed.AdFailure;
import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdObject;
import unnamed.AdRecorder;
import unnamed.MapBuilder;

/**
 * Loads and shows the cold splash ad of the unit the server assigned, once the ad container is
 * laid out. Any failure, and the ad's close, go on to the main screen.
 */
public class ColdAdInfoRunnable implements Runnable {
    private final SplashActivity activity;
    private final String adUnitId;

    public ColdAdInfoRunnable(SplashActivity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded(AdObject adObject) {
                activity.splashAd.show(activity.adContainer);
            }

            @Override
            public void onAdError(AdError adError) {
                activity.startMainActivity();
            }

            @Override
            public void onAdClosed(AdObject adObject) {
                activity.startMainActivity();
                SplashActivity.loadAdIfEnabled(activity);
            }

            @Override
            public void onAdShown(AdObject adObject) {
                // Sets the activity's adShown flag before the impression is recorded.
                activity.adShown = true;
                HashMap<String, Object> params = MapBuilder.of("ad_type", "SPLASH");
                // The impression record runs on the io scheduler, off the main thread, and its
                // outcome is not handled.
                Completable.fromAction(() -> AdRecorder.getInstance().record(params, activity.splashAd))
                        .subscribeOn(Schedulers.io()).subscribe();
            }

            @Override
            public void onAdFailed(AdFailure adFailure) {
                activity.startMainActivity();
            }
        };
        // Width and height are read from the container at this moment, so they are only meaningful
        // after layout.
        activity.splashAd = AdLoader.getInstance().create(activity, adUnitId,
                activity.adContainer.getWidth(), activity.adContainer.getHeight(), listener);
        if (activity.splashAd == null) {
            activity.startMainActivity();
        } else if (activity.splashAd.isReady()) {
            activity.splashAd.show(activity.adContainer);
        }
    }
}
