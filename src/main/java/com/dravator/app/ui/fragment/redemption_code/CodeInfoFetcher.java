/*
 * Fetches one game's redemption code info and hands it to an RxJava Flowable as a single
 * LoadResult. subscribe works through its steps in order: the config precondition, the login
 * state, building and encoding the GraphQL query, posting it, and parsing the reply. The first
 * step that fails puts its error on the result. Whatever result is reached is emitted once through
 * onNext at the end.
 */
package com.dravator.app.ui.fragment.redemption_code;

import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCodeInfo;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfigLoader;
import unnamed.GsonHolder;
import unnamed.AdErrorCode;
import unnamed.AdError;
import unnamed.IndentUtils;
import unnamed.LoadResult;
import unnamed.ParsedResponse;

public final class CodeInfoFetcher implements FlowableOnSubscribe<LoadResult<GCGameSkinRedemptionCodeInfo>> {
    /**
     * Game the query asks about; set once by the constructor and placed, escaped, into the query
     * string.
     */
    private final String gameName;

    public CodeInfoFetcher(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<GCGameSkinRedemptionCodeInfo>> emitter) {
        LoadResult result = null;
        // A non-null error from the precondition check ends the work before any request is made.
        AdError loadError = ConfigLoader.getInstance().checkPrecondition();
        if (loadError != null) {
            result = LoadResult.builder().result;
            result.error = loadError;
        } else if (!ConfigLoader.getInstance().isLoggedIn()) {
            result = new LoadResult(AdErrorCode.UNAUTHORIZED.error);
        } else {
            // Escape the game name so it stays inside the GraphQL string literal
            String escapedGame = this.gameName == null ? null
                    : this.gameName.replace("\\", "\\\\").replace("\"", "\\\"");
            // For a game named a"b, the escaped value a\"b gives the argument game:"a\"b", so the
            // quote does not close the literal early.
            String queryContent = "\n        query{getGCGameSkinService{getGCGameSkinRedemptionCodeInfo(game:\""
                    + escapedGame + "\"){descs datas{name code type}}}}\n    ";
            queryContent = IndentUtils.trimIndent(queryContent);
            queryContent = ConfigLoader.wrapQuery(queryContent);
            queryContent = ConfigLoader.encodeParams(queryContent);
            // A null from the encoding step becomes a request-params error, and nothing is posted.
            if (queryContent == null) {
                result = new LoadResult(AdErrorCode.REQUEST_PARAMS_ERROR.error);
            } else {
                Response response = ConfigLoader.getInstance().post(queryContent);
                if (response == null) {
                    result = new LoadResult(AdErrorCode.REQUEST_FAILURE.error);
                } else {
                    // An error reported by the parsed response wins over its data, so no parsing
                    // is tried.
                    ParsedResponse ret = ConfigLoader.parseResponse(response);
                    if (ret.error != null) {
                        result = LoadResult.builder().result;
                        result.error = ret.error;
                    } else {
                        try {
                            JSONObject dataObject = ret.data;
                            // The data is walked down getGCGameSkinService, then
                            // getGCGameSkinRedemptionCodeInfo, and only that inner object is given
                            // to Gson. A missing key makes getJSONObject throw JSONException,
                            // which is caught below.
                            GCGameSkinRedemptionCodeInfo info = GsonHolder.getInstance().gson.fromJson(dataObject.getJSONObject("getGCGameSkinService").getJSONObject("getGCGameSkinRedemptionCodeInfo").toString(),GCGameSkinRedemptionCodeInfo.class);
                            result = LoadResult.builder().result;
                            result.data = info;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AdError error = AdErrorCode.DATA_PARSE_FAILURE.error;
                            result = LoadResult.builder().result;
                            result.error = error;
                        }
                    }
                }
            }
        }
        // onNext is called once per subscription on every path, for success and failure alike;
        // subscribers tell them apart by the result's error field.
        emitter.onNext(result);
    }
}
