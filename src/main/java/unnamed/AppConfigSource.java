/*
 * Emits one LoadResult for each subscription, error or data, and never throws into the stream.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCAppConfig;
import com.dravator.app.ui.activity.splash.SplashActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/** The app config: main screen choice and the legal pages' addresses. */
public class AppConfigSource implements FlowableOnSubscribe<LoadResult<GCAppConfig>> {
    public AppConfigSource(SplashActivity activity) {
    }

    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<GCAppConfig>> emitter) {
        // The repository call returns its result directly, so the fetch runs on whichever thread
        // subscribes, before onNext is reached.
        emitter.onNext(MarketPraiseRepository.getInstance().fetchAppConfig());
    }
}
