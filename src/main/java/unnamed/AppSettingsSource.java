/*
 * Emits one LoadResult per subscription, fetched through ConfigLoader.query on the subscribing
 * thread.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCAppSettings;
import com.dravator.app.ui.activity.splash.SplashActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/** The app settings: the help rows of the My tab. */
public class AppSettingsSource implements FlowableOnSubscribe<LoadResult<GCAppSettings>> {
    public AppSettingsSource(SplashActivity activity) {
    }

    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<GCAppSettings>> emitter) {
        // The path keys follow the query's nesting, so
        // {"getGCClientService":{"getGCAppSettings":{...}}} under data yields the inner object,
        // which Gson reads as GCAppSettings.
        emitter.onNext(ConfigLoader.getInstance().query("query{getGCClientService{getGCAppSettings}}",
                GCAppSettings.class, "getGCClientService", "getGCAppSettings"));
    }
}
