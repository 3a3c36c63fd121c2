/*
 * Runs CodeInfoFetcher and HotSplashConfigLoader, which are FlowableOnSubscribe sources, against
 * an ApiServer started on local port 18080, and runs CommonData.updateSdkConfig against the same
 * server. Before each test the server starts, the store is rebuilt and a user token is set; after
 * each test the server is stopped unless the test already stopped it. run() wraps a source in a
 * Flowable and blocks until the first LoadResult arrives, so each check reads either data or
 * error.
 */
package com.dravator.app.ui.fragment.redemption_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravator.app.graphql.gen.types.GCActionConfigInfo;
import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCode;
import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCodeInfo;
import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCodeType;
import com.dravator.app.ui.activity.splash.HotSplashConfigLoader;
import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;
import unnamed.AdErrorCode;
import unnamed.LoadResult;

/** The API client against the server stand-in, through the app's request classes. */
@RunWith(RobolectricTestRunner.class)
public class CodeInfoFetcherTest {
    private ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(18080);
        CommonData.instance = null; // no state from an earlier test
        CommonData.get().init(RuntimeEnvironment.getApplication());
        // A token is required: with none, the fetch fails with UNAUTHORIZED, as errorPaths shows.
        CommonData.get().setUserToken("{\"user_id\":\"u1\"}");
    }

    @After
    public void stopServer() {
        // errorPaths stops the server itself and nulls the field, so this check avoids a second
        // stop.
        if (server != null) server.stop();
    }

    private static <T> LoadResult<T> run(FlowableOnSubscribe<LoadResult<T>> source) {
        // blockingFirst waits on the calling thread for the first emitted item; a source that
        // completes without emitting makes RxJava throw NoSuchElementException.
        return Flowable.create(source, BackpressureStrategy.DROP).blockingFirst();
    }

    @Test
    public void fetchesTheGamesCodes() {
        // The server returns two description entries and five codes for this game. Every code
        // carries the same prefix, and two of them are ADVANCED.
        LoadResult<GCGameSkinRedemptionCodeInfo> result = run(new CodeInfoFetcher("和平精英"));
        assertNull(result.error);
        assertEquals(2, result.data.getDescs().size());
        int advanced = 0;
        for (GCGameSkinRedemptionCode code : result.data.getDatas()) {
            assertTrue(code.getCode().startsWith("HPJY"));
            if (code.getType() == GCGameSkinRedemptionCodeType.ADVANCED) advanced++;
        }
        assertEquals(5, result.data.getDatas().size());
        assertEquals(2, advanced);
    }

    @Test
    public void errorPaths() {
        // A name containing a double quote and a backslash still reaches the server as a lookup
        // and gets its Not found error, with data null. The message is also passed as the
        // assertion text so that a failure shows it.
        LoadResult<GCGameSkinRedemptionCodeInfo> unknown = run(new CodeInfoFetcher("原\"神\\"));
        assertTrue(unknown.error.message, unknown.error.message.startsWith("Not found"));
        assertNull(unknown.data);

        server.stop();
        server = null;
        // With the server stopped, the connection fails and the error is the very REQUEST_FAILURE
        // error object (assertSame).
        assertSame(AdErrorCode.REQUEST_FAILURE.error, run(new CodeInfoFetcher("和平精英")).error);

        CommonData.get().setUserToken(null);
        // The server is still down, yet the error is UNAUTHORIZED, so a missing token is reported
        // before any request is tried.
        assertSame(AdErrorCode.UNAUTHORIZED.error, run(new CodeInfoFetcher("和平精英")).error);
    }

    @Test
    public void hotSplashConfigAndSdkConfigSync() throws Exception {
        LoadResult<GCActionConfigInfo> hot = run(new HotSplashConfigLoader());
        assertEquals("SPLASH", hot.data.getAdType());
        assertEquals("103201002", hot.data.getAdUnitId());

        // No local SDK config yet: the remote one is saved whole.
        CommonData.updateSdkConfig();
        // With nothing stored locally, the server's config is written under w_sdk_config_json with
        // its version 2.
        JSONObject saved = new JSONObject(CommonData.get().getString("w_sdk_config_json", null));
        assertEquals(2, saved.getInt("version"));
        // A newer local config is kept.
        CommonData.get().putString("w_sdk_config_json", "{\"version\":5,\"local\":1}");
        // A stored version of 5 is newer than the server's 2, so the local object, with its extra
        // local field, is left in place.
        CommonData.updateSdkConfig();
        assertEquals(1, new JSONObject(CommonData.get().getString("w_sdk_config_json", null)).getInt("local"));
    }
}
