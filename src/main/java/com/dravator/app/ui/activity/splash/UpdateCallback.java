package com.dravator.app.ui.activity.splash;

/** An optional update was skipped: the splash goes on with the configs. */
public class UpdateCallback implements Runnable {
    private final SplashActivity activity;

    public UpdateCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.fetchClientCommonConfig(activity);
    }
}
