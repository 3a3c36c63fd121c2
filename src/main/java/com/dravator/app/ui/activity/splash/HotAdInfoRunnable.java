package com.dravator.app.ui.activity.splash;

import com.dravator.app.graphql.gen.types.GCActionConfigInfo;

import unnamed.AdLoader;

/**
 * Shows the hot splash ad of the unit the server assigned, with the activity's hot-start
 * listener; with no ad ready the activity finishes, back to the running app.
 */
public class HotAdInfoRunnable implements Runnable {
    private final SplashActivity activity;
    private final GCActionConfigInfo info;

    public HotAdInfoRunnable(SplashActivity activity, GCActionConfigInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        SplashActivity.hotSplashAd = AdLoader.getInstance().create(activity, info.getAdUnitId(),
                activity.adContainer.getWidth(), activity.adContainer.getHeight(), activity.adListener);
        if (SplashActivity.hotSplashAd != null && SplashActivity.hotSplashAd.isReady()) {
            SplashActivity.hotSplashAd.show(activity.adContainer);
        } else {
            activity.finish();
        }
    }
}
