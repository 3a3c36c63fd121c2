package unnamed;

import org.json.JSONObject;

/** An API answer: its "data" object, or the error that came instead. */
public class ParsedResponse {
    public AdError error;
    public JSONObject data;
}
