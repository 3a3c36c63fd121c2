/*
 * Sends GraphQL queries to the API with OkHttp on the calling thread and turns every outcome into
 * a LoadResult. query chains the steps: checkPrecondition requires an open store, wrapQuery and
 * encodeParams build the body, post adds the token and the callback's headers and executes,
 * parseResponse picks the data or the first error, and the path keys walk into the data before
 * Gson converts it. parseResult and fetchClientUpdate build their query text from values and then
 * go through query.
 */
package unnamed;

import android.content.Context;

import com.dravator.app.graphql.gen.types.GCActionConfigInfo;
import com.dravator.app.graphql.gen.types.GCClientUpdate;
import com.dravator.common.data.CommonData;
import com.google.gson.reflect.TypeToken;
import com.wxfg.pfdwj.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API client. Requests are GraphQL text POSTed as {"query": ...} to the address in
 * R.string.api_url; answers are {"data": ...} or {"errors": [...]}.
 */
public final class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * A single client serves every request; a connect over 10 s or a read over 15 s throws an
     * IOException, which post turns into null.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /**
     * Volatile, so a callback set on one thread is seen by requests running on others.
     */
    public volatile ConfigCallback callback;

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    /** Null when requests can be made: the store must be open. */
    public AdError checkPrecondition() {
        return CommonData.get().getContext() == null ? AdErrorCode.AD_ERROR_SDK_NOT_INIT.error : null;
    }

    public boolean isLoggedIn() {
        return !StringUtils.isEmpty(CommonData.get().getUserToken());
    }

    /** The request body for a query. */
    public static String wrapQuery(String query) {
        JSONObject body = new JSONObject();
        // A put failure gives a null body, which query reports before any request.
        try {
            body.put("query", query);
        } catch (JSONException e) {
            return null;
        }
        return body.toString();
    }

    /** Null when there is nothing to send. */
    public static String encodeParams(String body) {
        // When isBlank accepts the body, query stops with REQUEST_PARAMS_ERROR without sending
        // anything.
        return StringUtils.isBlank(body) ? null : body;
    }

    /** Null when the request could not be made. */
    public Response post(String body) {
        Context context = CommonData.get().getContext();
        // Needs the store's context; query checks checkPrecondition first, so this is not reached
        // while the store is closed.
        Request.Builder request = new Request.Builder().url(context.getString(R.string.api_url)).post(RequestBody.create(body, JSON));
        String token = CommonData.get().getUserToken();
        if (!StringUtils.isEmpty(token)) request.header("Authorization", token);
        // Read once into a local, so one request takes all its headers from the same callback.
        ConfigCallback headers = callback;
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.headers().entrySet()) {
                // Null values are skipped; header() replaces an earlier value of the same name, so
                // a callback header named Authorization would replace the token.
                if (h.getValue() != null) request.header(h.getKey(), h.getValue());
            }
        }
        try {
            // Blocks until the response arrives; parseResponse takes ownership and closes it.
            return client.newCall(request.build()).execute();
        } catch (IOException e) {
            AdLogger.log("ConfigLoader", "post failed: " + e);
            return null;
        }
    }

    /** The answer's data, or its first error's message as an AdError. */
    public static ParsedResponse parseResponse(Response response) {
        ParsedResponse parsed = new ParsedResponse();
        // Try-with-resources closes the response on every path, including parse failures.
        try (Response r = response) {
            // A missing body becomes empty text, which JSONObject rejects, so the result is
            // DATA_PARSE_FAILURE.
            String text = r.body() == null ? "" : r.body().string();
            JSONObject json = new JSONObject(text);
            JSONArray errors = json.optJSONArray("errors");
            // Errors are checked before the HTTP status, so a 400 carrying an errors array gives
            // AdError(400, first message) rather than REQUEST_FAILURE.
            if (errors != null && errors.length() > 0) {
                parsed.error = new AdError(r.code(), errors.getJSONObject(0).optString("message", "请求失败"));
            } else if (!r.isSuccessful()) {
                parsed.error = AdErrorCode.REQUEST_FAILURE.error;
            } else {
                // A missing or non-object data field throws here and ends as DATA_PARSE_FAILURE.
                parsed.data = json.getJSONObject("data");
            }
        } catch (IOException e) {
            parsed.error = AdErrorCode.REQUEST_FAILURE.error;
        } catch (JSONException e) {
            parsed.error = AdErrorCode.DATA_PARSE_FAILURE.error;
        }
        return parsed;
    }

    /**
     * Runs a query and reads the value at path (one key per level) into type. Every failure comes
     * back as the result's error.
     */
    public <T> LoadResult<T> query(String query, Type type, String... path) {
        AdError error = checkPrecondition();
        if (error != null) return new LoadResult<>(error);
        String body = encodeParams(wrapQuery(query));
        if (body == null) return new LoadResult<>(AdErrorCode.REQUEST_PARAMS_ERROR.error);
        Response response = post(body);
        if (response == null) return new LoadResult<>(AdErrorCode.REQUEST_FAILURE.error);
        ParsedResponse parsed = parseResponse(response);
        if (parsed.error != null) return new LoadResult<>(parsed.error);
        try {
            Object value = parsed.data;
            // A missing key or a level that is not an object throws, and the catch turns it into
            // DATA_PARSE_FAILURE.
            for (String key : path) value = ((JSONObject) value).get(key);
            LoadResult<T> result = new LoadResult<>();
            // JSON null yields null data with no error; a string asked for as String.class is kept
            // verbatim, so the JSON text from loadSdkConfig is not parsed; anything else is
            // serialised back to text and read by Gson.
            result.data = value == JSONObject.NULL ? null
                    : value instanceof String && type == String.class ? (T) value
                    : GsonHolder.getInstance().gson.fromJson(value.toString(), type);
            return result;
        } catch (Exception e) {
            return new LoadResult<>(AdErrorCode.DATA_PARSE_FAILURE.error);
        }
    }

    /** A GraphQL string literal. */
    public static String quote(String value) {
        // Escapes and wraps the text, e.g. 1.2 becomes "1.2"; null becomes a bare null argument.
        return value == null ? "null" : JSONObject.quote(value);
    }

    /**
     * The action config for the parameters that ParamEncryptor sealed: the parameters become the
     * query's arguments. A broken seal is a parameter error.
     */
    public LoadResult<GCActionConfigInfo> parseResult(String data, String key) {
        String json = CommonData.decodeValue(data);
        // The decoded JSON must hash to key; otherwise no request is made.
        if (json == null || !HashUtils.hash(json).equals(key)) {
            return new LoadResult<>(AdErrorCode.REQUEST_PARAMS_ERROR.error);
        }
        // Gson reads JSON numbers in an Object map as Double, so {"id":3} is sent as id: "3.0".
        Map<String, Object> params = GsonHolder.getInstance().gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        StringBuilder args = new StringBuilder();
        for (Map.Entry<String, Object> p : params.entrySet()) {
            if (args.length() > 0) args.append(", ");
            // Every value goes out as a string literal, whatever its JSON type.
            args.append(p.getKey()).append(": ").append(quote(String.valueOf(p.getValue())));
        }
        return query("query{getGCClientService{getGCActionConfigInfo(" + args + "){adType adUnitId}}}",
                GCActionConfigInfo.class, "getGCClientService", "getGCActionConfigInfo");
    }

    /** The update the server offers this app version. */
    public LoadResult<GCClientUpdate> fetchClientUpdate() {
        String version;
        try {
            Context context = CommonData.get().getContext();
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // On failure the query carries clientVersion: null.
            version = null;
        }
        return query("query{getGCClientService{getGCClientUpdate(clientVersion: " + quote(version) + "){updateCategory version description url}}}",
                GCClientUpdate.class, "getGCClientService", "getGCClientUpdate");
    }

    /** The remote SDK config as JSON text, holding at least "version". */
    public LoadResult loadSdkConfig() {
        // Asks for String.class, so data holds the raw config text.
        return query("query{getGCClientService{getWSdkConfig}}", String.class, "getGCClientService", "getWSdkConfig");
    }
}
