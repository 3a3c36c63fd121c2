/*
 * Emits one LoadResult per subscription; the query runs on the subscribing thread.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCCommonClientConfig;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/** The client config common to the channel. */
public class ClientCommonConfigSource implements FlowableOnSubscribe<LoadResult<GCCommonClientConfig>> {
    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<GCCommonClientConfig>> emitter) {
        // The two path keys walk data down to the config object that Gson reads as
        // GCCommonClientConfig.
        emitter.onNext(ConfigLoader.getInstance().query("query{getGCClientService{getGCCommonClientConfig}}",
                GCCommonClientConfig.class, "getGCClientService", "getGCCommonClientConfig"));
    }
}
