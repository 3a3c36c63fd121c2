/*
 * Emits, on each subscription, the LoadResult that the repository's fetchViewer returns for the
 * signed-in viewer.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.app.ui.activity.splash.SplashActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/** The signed-in viewer. */
public class ViewerSource implements FlowableOnSubscribe<LoadResult<GCViewer>> {
    public ViewerSource(SplashActivity activity) {
    }

    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<GCViewer>> emitter) {
        // fetchViewer returns before onNext, so its error or data is emitted unchanged for the
        // consumer to handle.
        emitter.onNext(MarketPraiseRepository.getInstance().fetchViewer());
    }
}
