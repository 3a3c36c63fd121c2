/*
 * Makes a one-entry HashMap<String, Object>, the map type that EventReporter.report takes as its
 * params.
 */
package unnamed;

import java.util.HashMap;

public final class MapBuilder {
    private MapBuilder() {
    }

    /** A mutable map holding one entry. */
    public static HashMap<String, Object> of(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
