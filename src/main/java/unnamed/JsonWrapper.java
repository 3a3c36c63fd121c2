package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object parsed from text; null or malformed text throws. */
public class JsonWrapper {
    public final JSONObject json;

    public JsonWrapper(String text) throws JSONException {
        json = new JSONObject(text);
    }
}
