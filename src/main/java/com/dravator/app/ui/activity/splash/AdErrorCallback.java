package com.dravator.app.ui.activity.splash;

/** Tries the update check again after a failed request. */
public class AdErrorCallback implements Runnable {
    private final SplashActivity activity;

    public AdErrorCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.proceedToNext();
    }
}
