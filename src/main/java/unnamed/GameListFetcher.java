package unnamed;

import com.dravator.app.graphql.gen.types.GCGameSKinOfGame;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.util.List;

/** Emits one LoadResult holding the games that have redemption codes, or the error. */
public final class GameListFetcher implements FlowableOnSubscribe<LoadResult<List<GCGameSKinOfGame>>> {
    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<List<GCGameSKinOfGame>>> emitter) {
        emitter.onNext(MarketPraiseRepository.getInstance().fetchRedemptionCodeGames());
    }
}
