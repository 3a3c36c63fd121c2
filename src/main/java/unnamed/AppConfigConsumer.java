/*
 * Handles the app-config result in the splash chain: a failure hands ErrorHandler a retry of the
 * same fetch, a success stores the config and starts the settings fetch.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCAppConfig;
import com.dravator.app.ui.activity.splash.SplashActivity;

import io.reactivex.rxjava3.functions.Consumer;

/** Keeps the app config, then loads the app settings. */
public class AppConfigConsumer implements Consumer<LoadResult<GCAppConfig>> {
    private final SplashActivity activity;

    public AppConfigConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(LoadResult<GCAppConfig> result) {
        // Returning here means a failed load stores nothing and never starts the settings step.
        if (result.error != null) {
            ErrorHandler.getInstance().handle(activity, result.error, () -> SplashActivity.fetchAppConfig(activity));
            return;
        }
        AppConfigManager.getInstance().setAppConfig(result.data);
        SplashActivity.fetchAppSettings(activity);
    }
}
