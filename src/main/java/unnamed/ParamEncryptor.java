package unnamed;

import com.dravator.common.data.CommonData;

import java.util.HashMap;
import java.util.Map;

/**
 * Seals request parameters for ConfigLoader.parseResult: "data" is the parameters' JSON in
 * CommonData.encodeValue form and "key" the hash of that JSON, which parseResult checks.
 */
public final class ParamEncryptor {
    private static final ParamEncryptor INSTANCE = new ParamEncryptor();

    public static ParamEncryptor getInstance() {
        return INSTANCE;
    }

    public Map<String, String> encrypt(HashMap<String, Object> params) {
        String json = GsonHolder.getInstance().gson.toJson(params);
        Map<String, String> sealed = new HashMap<>();
        sealed.put("data", CommonData.encodeValue(json));
        sealed.put("key", HashUtils.hash(json));
        return sealed;
    }
}
