/*
 * Fetches the home tab's game list from MarketPraiseRepository in one call, emits that single
 * result and completes the stream; the consumer reads any error from the result.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCGameSkinOfGameV1;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.util.List;

/** Loads the home tab's games. */
public class SkinOnSubscribe implements FlowableOnSubscribe<LoadResult<List<GCGameSkinOfGameV1>>> {
    @Override
    public void subscribe(FlowableEmitter<LoadResult<List<GCGameSkinOfGameV1>>> emitter) {
        emitter.onNext(MarketPraiseRepository.getInstance().getGameList());
        emitter.onComplete();
    }
}
