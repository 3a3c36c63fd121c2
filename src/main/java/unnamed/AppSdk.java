package unnamed;

import android.app.Application;

import com.dravator.common.data.CommonData;

/** The Application: the process-wide context, and the set-up that runs before any screen. */
public class AppSdk extends Application {
    public static AppSdk instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initialize();
    }

    /** Opens the store; safe to call again. */
    public void initialize() {
        CommonData.get().init(this);
    }

    /** The user refused the privacy policy: nothing more starts in this process. */
    public void onPrivacyRejected() {
        AdLogger.log("AppSdk", "privacy rejected");
    }
}
