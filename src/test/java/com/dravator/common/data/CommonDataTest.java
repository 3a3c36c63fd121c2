/*
 * Tests CommonData persistence. reopen() drops the singleton and calls init again over the same
 * application storage, so values read back after it behave as after a restart. The tests cover the
 * token, the viewer and the daily counts; ad records saved on an io thread; cached values that
 * expire by timestamp; the SDK config merge against an ApiServer; and value encoding together with
 * the privacy flag.
 */
package com.dravator.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.dravator.app.graphql.gen.types.GCViewer;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;
import unnamed.AdPlatform;
import unnamed.AdRecord;
import unnamed.AdType;
import unnamed.DateFormats;
import unnamed.GsonHolder;

@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {
    @Before
    public void freshStore() {
        reopen();
    }

    /** A new CommonData over the same store, as after a process restart. */
    private static CommonData reopen() {
        // get() builds a new instance only because the static field was nulled; init then loads it
        // from the existing stored data.
        CommonData.instance = null;
        CommonData data = CommonData.get();
        data.init(RuntimeEnvironment.getApplication());
        return data;
    }

    @Test
    public void tokenViewerAndDailyCountsSurviveARestart() {
        CommonData data = CommonData.get();
        // getUserId reads user_id from the token JSON, and the viewer's rewardedVideoCount becomes
        // today's daily count for rewarded video.
        data.setUserToken("{\"user_id\":\"u42\",\"user_create_time\":0}");
        data.setViewer(GsonHolder.getInstance().gson.fromJson(
                "{\"user\":{\"id\":\"v7\",\"nickname\":\"小明\"},\"userAdInfo\":{\"rewardedVideoCount\":3}}", GCViewer.class));

        CommonData again = reopen();
        assertEquals("u42", again.getUserId());
        assertEquals("v7", again.getViewerId());
        // The day key is formatted with the app's own DateFormats.dateFormat so that it matches
        // the key used when the count was stored.
        String today = DateFormats.dateFormat.format(new Date());
        assertEquals(3, again.getDailyCount(AdType.REWARDED_VIDEO, today));
        assertEquals(0, again.getDailyCount(AdType.NATIVE, today)); // a null count is stored as 0

        again.setUserToken(null);
        // A null token is not kept: it reads back as null after a restart.
        assertNull(reopen().getUserToken());
    }

    @Test
    public void adRecordsCountAfterARestart() throws Exception {
        CommonData data = CommonData.get();
        // One rewarded and one unrewarded record of the same type and platform key, so the rate
        // after a restart is 1 / 2 = 0.5.
        for (boolean rewarded : new boolean[]{true, false}) {
            AdRecord record = new AdRecord();
            record.uniqueId = "r" + rewarded;
            record.type = AdType.REWARDED_VIDEO;
            record.platformKey = "123456789"; // 9 characters: PANGLE
            record.rewarded = rewarded;
            record.time = System.currentTimeMillis();
            data.addAdRecord(record);
        }
        // Polls every 20 ms for up to about 2 s until both records count, then waits 50 ms more
        // before reopening.
        for (int i = 0; i < 100 && data.countAllRecords() < 2; i++) Thread.sleep(20); // saved on an io thread
        Thread.sleep(50);

        CommonData again = reopen();
        assertEquals(2, again.countRecordsByType(AdType.REWARDED_VIDEO));
        assertEquals(0.5, again.getRewardedRate(AdPlatform.PANGLE), 1e-9);
        assertEquals(0, again.countRecordsByType(AdType.NATIVE));
    }

    @Test
    public void aCachedValueIsReadBackUntilItExpires() {
        CommonData data = CommonData.get();
        // The timestamp is an expiry time: 60 s in the future reads back as the value, and 1 ms in
        // the past reads back as null.
        data.store.putString("k", "{\"data\":1,\"value\":\"v\",\"timestamp\":" + (System.currentTimeMillis() + 60_000) + "}");
        assertEquals("v", data.getCachedValue("k"));
        data.store.putString("k", "{\"data\":1,\"value\":\"v\",\"timestamp\":" + (System.currentTimeMillis() - 1) + "}");
        assertNull(data.getCachedValue("k"));
    }

    @Test
    public void theServersSdkConfigIsSavedTheFirstTimeAndMergedOverAnOlderOne() throws Exception {
        ApiServer server = ApiServer.start(18080);
        try {
            // Nothing stored, so the server's version-2 config is saved whole.
            CommonData.updateSdkConfig(); // nothing stored yet
            assertEquals(2, new JSONObject(CommonData.get().getString("w_sdk_config_json", null)).getInt("version"));
            CommonData.get().putString("w_sdk_config_json", "{\"version\":1,\"local\":true}");
            // The stored version 1 is older than the server's 2, so the two are merged: the
            // version becomes 2 and the local key survives.
            CommonData.updateSdkConfig();
            JSONObject merged = new JSONObject(CommonData.get().getString("w_sdk_config_json", null));
            assertEquals(2, merged.getInt("version"));
            assertTrue(merged.getBoolean("local"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void encodedValuesRoundTripAndPrivacyConsentIsReadBack() {
        // The input is longer than 24 bytes and includes non-ASCII text. The encoded form must
        // differ from it and decode back to it, while a blank string encodes to null.
        String value = "a value longer than twenty-four bytes, 中文 too";
        String encoded = CommonData.encodeValue(value);
        assertNotEquals(value, encoded);
        assertEquals(value, CommonData.decodeValue(encoded));
        assertNull(CommonData.encodeValue("  "));

        CommonData data = CommonData.get();
        // A fresh store reports no consent; an encoded true stored under the hashed key is read as
        // consent after a restart.
        assertFalse(data.isPrivacyAuthorized());
        // What SplashActivity's consent writes
        data.store.putString(CommonData.hashKey("authorize_privacy"), CommonData.encodeValue(String.valueOf(true)));
        assertTrue(reopen().isPrivacyAuthorized());
    }
}
