/*
 * Handles the guest token load on the splash screen: the token is stored in CommonData, then
 * SplashActivity.fetchAppConfig runs.
 */
package unnamed;

import com.dravator.app.ui.activity.splash.SplashActivity;
import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.functions.Consumer;

/** Signs the user in with the token, then loads the app config. */
public class UserInfoConsumer implements Consumer<LoadResult<String>> {
    private final SplashActivity activity;

    public UserInfoConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(LoadResult<String> result) {
        if (result.error != null) {
            // On failure, ErrorHandler receives activity::initSdk as the retry action, so a retry
            // runs initSdk rather than repeating only this query.
            ErrorHandler.getInstance().handle(activity, result.error, activity::initSdk);
            return;
        }
        CommonData.get().setUserToken(result.data);
        SplashActivity.fetchAppConfig(activity);
    }
}
