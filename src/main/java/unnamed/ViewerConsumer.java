package unnamed;

import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.app.ui.activity.splash.SplashActivity;
import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Keeps the viewer and the time of this request (fetchViewer skips a request made within 30 s),
 * then decides the next page.
 */
public class ViewerConsumer implements Consumer<LoadResult<GCViewer>> {
    private final SplashActivity activity;

    public ViewerConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(LoadResult<GCViewer> result) {
        if (result.error != null) {
            ErrorHandler.getInstance().handle(activity, result.error, () -> SplashActivity.fetchViewer(activity));
            return;
        }
        CommonData data = CommonData.get();
        data.setViewer(result.data);
        data.store.putLong(CommonData.hashKey("exec_api_time_viewer"), System.currentTimeMillis());
        activity.decideNextPage();
    }
}
