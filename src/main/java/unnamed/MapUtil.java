/*
 * Pairs alternating arguments into a new HashMap.
 */
package unnamed;

import java.util.HashMap;

/** Mutable maps from key, value pairs. */
public final class MapUtil {
    private MapUtil() {
    }

    public static HashMap<String, String> mapOf(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        // Stopping at i + 1 < length drops an odd last key: ("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
