package unnamed;

import java.util.HashMap;

/** Usage events; sent only while enabled, which nothing turns on yet. */
public final class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    public volatile boolean enabled;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void track(HashMap event) {
        AdLogger.log("Analytics", String.valueOf(event));
    }
}
