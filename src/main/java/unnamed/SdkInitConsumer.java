/*
 * Handles the auth client config load on the splash screen. On success it stores the config in
 * CommonData; on failure it passes the error to ErrorHandler along with a retry action.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.app.ui.activity.splash.SplashActivity;
import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Stores the auth client config; decideNextPage waits for it. A failure is retried. */
public class SdkInitConsumer implements Consumer<LoadResult<GCAuthClientConfig>> {
    private final SplashActivity activity;

    public SdkInitConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(LoadResult<GCAuthClientConfig> result) {
        if (result.error != null) {
            // The retry builds the same Flowable from a new SdkInitSource, runs it on the io
            // scheduler, delivers it on the main thread and subscribes this consumer again, so
            // each retry's result comes back through accept.
            ErrorHandler.getInstance().handle(activity, result.error, () -> Flowable.create(new SdkInitSource(), BackpressureStrategy.DROP)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this));
            return;
        }
        CommonData.get().setAuthClientConfig(result.data);
    }
}
