package unnamed;

import java.util.HashMap;

/** Records a shown splash with the API. Blocks; call off the main thread. */
public final class AdRecorder {
    private static final AdRecorder INSTANCE = new AdRecorder();

    public static AdRecorder getInstance() {
        return INSTANCE;
    }

    public boolean record(HashMap<String, Object> params, AdHandle ad) {
        return EventReporter.report(params, ad);
    }
}
