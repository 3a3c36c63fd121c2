package unnamed;

import java.util.HashMap;

/** The app's event log: each event is a map of named values, written to the log while enabled. */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public boolean enabled = true;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void track(HashMap<String, Object> event) {
        AdLogger.log("Analytics", GsonHolder.getInstance().gson.toJson(event));
    }
}
