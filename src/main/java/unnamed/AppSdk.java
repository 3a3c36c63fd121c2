package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dravator.app.ui.activity.main.MainActivity;
import com.dravator.app.ui.activity.splash.SplashActivity;
import com.dravator.common.data.CommonData;

/** The Application: the process-wide context, and the set-up that runs before any screen. */
public class AppSdk extends Application {
    public static AppSdk instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initialize();
        registerActivityLifecycleCallbacks(new HotStartWatcher());
    }

    /** Opens the store; safe to call again. */
    public void initialize() {
        CommonData.get().init(this);
    }

    /** The user refused the privacy policy: nothing more starts in this process. */
    public void onPrivacyRejected() {
        AdLogger.log("AppSdk", "privacy rejected");
    }

    /**
     * When the app comes back to the front (an activity of it restarted) over a running main
     * screen, the splash opens with "back_to_front" for its hot-start ad.
     */
    static class HotStartWatcher implements ActivityLifecycleCallbacks {
        private int started;
        private boolean inBackground;
        private Activity created;

        @Override
        public void onActivityStarted(Activity activity) {
            boolean restarted = activity != created;
            created = null;
            if (started++ == 0 && inBackground && restarted && MainActivity.instance != null && !(activity instanceof SplashActivity)) {
                activity.startActivity(new Intent(activity, SplashActivity.class).putExtra("back_to_front", true));
            }
            inBackground = false;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            inBackground = --started == 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            created = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
