package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Reports an ad event to the API: the caller's params plus the ad's type and unit. Blocks; call off the main thread. */
public final class EventReporter {
    private EventReporter() {
    }

    /** True when the API took the report. */
    public static boolean report(HashMap<String, Object> params, BaseAd ad) {
        HashMap<String, Object> all = new HashMap<>(params);
        if (ad != null) {
            all.putIfAbsent("ad_type", ad.type.name());
            all.put("ad_unit_id", ad.adUnitId);
        }
        StringBuilder args = new StringBuilder();
        for (Map.Entry<String, Object> param : all.entrySet()) {
            args.append(param.getKey()).append(": ").append(ConfigLoader.quote(String.valueOf(param.getValue()))).append(' ');
        }
        LoadResult<Boolean> result = ConfigLoader.getInstance().query("mutation{getGCAdService{reportAdEvent(" + args + "){ok}}}",
                Boolean.class, "getGCAdService", "reportAdEvent", "ok");
        if (result.error != null) AdLogger.log("EventReporter", "report failed " + result.error);
        return result.error == null;
    }
}
