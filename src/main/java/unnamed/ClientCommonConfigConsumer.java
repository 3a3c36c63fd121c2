/*
 * Handles the common-config result on the splash screen. It logs how long the load took, and on
 * failure it hands ErrorHandler a retry of the same fetch. On success it keeps the config both in
 * memory and in the store before moving on to the permission check.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCCommonClientConfig;
import com.dravator.app.ui.activity.splash.SplashActivity;
import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Keeps the common client config where CommonData.getCommonClientConfig reads it (the raw key
 * "gc_common_client_config", encoded), then goes on to the permission check.
 */
public class ClientCommonConfigConsumer implements Consumer<LoadResult<GCCommonClientConfig>> {
    private final SplashActivity activity;
    private final long startTime;

    public ClientCommonConfigConsumer(SplashActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void accept(LoadResult<GCCommonClientConfig> result) {
        // Logged before the error check, so failed loads are timed too; startTime set at 1000 and
        // now 1350 logs 350 ms.
        AdLogger.log("SplashActivity", "getClientCommonConfig " + (System.currentTimeMillis() - startTime) + " ms");
        if (result.error != null) {
            ErrorHandler.getInstance().handle(activity, result.error, () -> SplashActivity.fetchClientCommonConfig(activity));
            return;
        }
        CommonData data = CommonData.get();
        // The in-memory copy serves reads in this process; the encoded store copy lets it be read
        // back after a restart.
        data.commonClientConfig = result.data;
        data.store.putString("gc_common_client_config", CommonData.encodeValue(GsonHolder.getInstance().gson.toJson(result.data)));
        // Runs only after both copies are written, so the permission step can already read the
        // config.
        activity.checkPermissions();
    }
}
