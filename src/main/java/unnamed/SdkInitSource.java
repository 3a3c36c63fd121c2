/*
 * Runs the query for the auth client config through ConfigLoader and emits the result. That result
 * carries either the value read under getGCClientService.getGCAuthClientConfig or an error.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCAuthClientConfig;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/** The SDK's client config: ads, mediation preload, allowed ids. */
public class SdkInitSource implements FlowableOnSubscribe<LoadResult<GCAuthClientConfig>> {
    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<GCAuthClientConfig>> emitter) {
        emitter.onNext(ConfigLoader.getInstance().query("query{getGCClientService{getGCAuthClientConfig}}",
                GCAuthClientConfig.class, "getGCClientService", "getGCAuthClientConfig"));
    }
}
