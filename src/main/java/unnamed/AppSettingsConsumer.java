/*
 * Handles the app-settings result in the splash chain: a failure hands ErrorHandler a retry of the
 * settings fetch, a success stores the settings and starts the viewer fetch.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCAppSettings;
import com.dravator.app.ui.activity.splash.SplashActivity;

import io.reactivex.rxjava3.functions.Consumer;

/** Keeps the app settings, then loads the viewer. */
public class AppSettingsConsumer implements Consumer<LoadResult<GCAppSettings>> {
    private final SplashActivity activity;

    public AppSettingsConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(LoadResult<GCAppSettings> result) {
        // Returning here means a failed load stores nothing and never starts the viewer step.
        if (result.error != null) {
            ErrorHandler.getInstance().handle(activity, result.error, () -> SplashActivity.fetchAppSettings(activity));
            return;
        }
        AppConfigManager.getInstance().setConfig(result.data);
        SplashActivity.fetchViewer(activity);
    }
}
