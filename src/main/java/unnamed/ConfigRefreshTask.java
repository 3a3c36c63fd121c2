package unnamed;

import com.dravator.app.graphql.gen.types.GCGameSKinAppConfig;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.common.data.CommonData;

/**
 * Keeps the viewer and the skin app config fresh: every minute, while the main screen is in the
 * foreground (CommonData.initialized), both are fetched again and kept.
 */
public class ConfigRefreshTask implements Runnable {
    static final long PERIOD_MS = 60_000;
    private final CommonData data;

    public ConfigRefreshTask(CommonData data) {
        this.data = data;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(PERIOD_MS); // the splash has just fetched them
            } catch (InterruptedException e) {
                return;
            }
            if (data.initialized) refresh();
        }
    }

    void refresh() {
        MarketPraiseRepository repository = MarketPraiseRepository.getInstance();
        LoadResult<GCViewer> viewer = repository.fetchViewer();
        if (viewer.error == null) data.setViewer(viewer.data);
        LoadResult<GCGameSKinAppConfig> skin = repository.fetchGameSkinConfig();
        if (skin.error == null) AppConfigManager.getInstance().setGameSkinConfig(skin.data);
    }
}
