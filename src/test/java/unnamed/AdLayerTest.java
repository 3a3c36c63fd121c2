/*
 * Exercises the app's ad layer under Robolectric against the ad SDK classes on the test class
 * path, whose loads succeed and whose callbacks are posted to the main looper. Each test writes an
 * auth client config in which only adConfig varies, then starts the SDK and checks the preload
 * requests, the rewarded load-show-reward-close flow with its records, or the gates that refuse a
 * load. Static state shared across tests is reset before each one so that no result leaks between
 * them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.common.data.CommonData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad layer over the ad SDK stand-in, started the way SplashActivity.initSdk starts it. */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Cleared first so that state held by a CommonData from an earlier test is not reused.
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
        InterstitialAdHolder.interstitialAd = null;
        // The mediation manager is a static singleton, so its preload list would otherwise keep
        // requests from earlier tests.
        TTAdSdk.getMediationManager().preloadRequests.clear();
        // setup() drives the activity through its lifecycle, so ads can be shown over its content
        // view.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The preloading units are always rewarded r1, native n1 and rewarded r2; each test supplies
     * only the adConfig object.
     */
    private static void config(String adConfig) {
        CommonData.get().setAuthClientConfig(GsonHolder.getInstance().gson.fromJson("{\"adConfig\":" + adConfig
                + ",\"gromoreConfig\":{\"preloadingAdUnits\":[{\"adType\":\"REWARDED_VIDEO\",\"adUnitId\":\"r1\"},"
                + "{\"adType\":\"NATIVE\",\"adUnitId\":\"n1\"},{\"adType\":\"REWARDED_VIDEO\",\"adUnitId\":\"r2\"}]}}",
                GCAuthClientConfig.class));
    }

    /**
     * Consent is granted before init, and the test application is cast to AppSdk, so it must be
     * one.
     */
    private void startSdk() {
        AdSdk.getInstance().submitPolicyGrantResult(true);
        AdSdk.getInstance().init((AppSdk) RuntimeEnvironment.getApplication());
        AdInitializer.init(activity);
    }

    @Test
    public void sdkStartPreloadsTheConfiguredRewardedUnits() {
        config("{\"rewardedPreloadEnabled\":true}");
        startSdk();
        // The same list object is cleared and read again after the second start.
        List<IMediationPreloadRequestInfo> requests = TTAdSdk.getMediationManager().preloadRequests;
        assertEquals(1, requests.size());
        assertEquals(7, requests.get(0).getAdType());
        // Only the two REWARDED_VIDEO units go into the single request, in config order; the
        // native unit n1 is left out.
        assertEquals(Arrays.asList("r1", "r2"), requests.get(0).getPrimeRitList());

        // Turning preloadEnabled off stops all preloading, even with rewardedPreloadEnabled still
        // true.
        config("{\"rewardedPreloadEnabled\":true,\"preloadEnabled\":false}");
        requests.clear();
        startSdk();
        assertTrue(requests.isEmpty());
    }

    @Test
    public void rewardedAdIsShownRewardedAndRecorded() throws Exception {
        config("{\"adUnits\":[{\"adType\":\"REWARDED_VIDEO\",\"adUnitId\":\"103201003\"}]}");
        startSdk();
        List<String> events = new ArrayList<>();
        // Showing from onAdLoaded lets the whole chain run from posted callbacks once the looper
        // is idled.
        InterstitialAdHolder.load(activity, new InterstitialAdListener() {
            @Override
            public void onAdLoaded(AdInfo ad) {
                events.add("loaded");
                InterstitialAdHolder.interstitialAd.show(activity);
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                events.add("failed");
            }

            @Override
            public void onAdShow(AdInfo ad) {
                events.add("shown");
            }

            @Override
            public void onRewarded(AdInfo ad, AdReward reward) {
                events.add("rewarded");
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                events.add("closed");
            }
        });
        CommonData data = CommonData.get();
        // Up to 250 rounds of 20 ms each, about 5 s in all. Idling runs the posted callbacks, and
        // the loop stops as soon as a rewarded record exists.
        for (int i = 0; i < 250 && data.countRecordsByType(AdType.REWARDED_VIDEO) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20); // the record is saved on an io thread
        }
        // The rewarded callback fires before close, because the ad reports its reward before it
        // closes.
        assertEquals(Arrays.asList("loaded", "shown", "rewarded", "closed"), events);
        assertEquals(1, data.getRewardVerifyCount());
        assertTrue(data.getAdRecords().get(0).rewarded);
        assertEquals(1, AdLoader.getInstance().countToday(AdType.REWARDED_VIDEO));
    }

    @Test
    public void gatesRefuseTooSoonOverTheDailyMaximumAndInReviewMode() {
        // Allows at most 2 rewarded ads a day, with 60 seconds required after a close.
        config("{\"adUnits\":[{\"adType\":\"REWARDED_VIDEO\",\"adUnitId\":\"103201003\",\"dailyMax\":2,\"intervalSeconds\":60}]}");
        startSdk();
        AdLoader loader = AdLoader.getInstance();
        CommonData data = CommonData.get();
        // No listener is passed; whether a gate let the load through shows only in interstitialAd
        // being set or null.
        InterstitialAdHolder.load(activity, null);
        assertNotNull(InterstitialAdHolder.interstitialAd);

        data.setLatestCloseTime(AdType.REWARDED_VIDEO);
        int remaining = loader.getIntervalRemaining(AdType.REWARDED_VIDEO);
        // The remaining interval is in seconds. A close just now against 60 s leaves 59 or 60,
        // allowing for elapsed time.
        assertTrue(remaining > 58 && remaining <= 60);
        InterstitialAdHolder.load(activity, null);
        assertNull(InterstitialAdHolder.interstitialAd);
        // Writes a close time 61 s in the past straight into the store under the hashed key, so
        // the 60 s interval has passed and 0 remains.
        data.store.putLong(HashUtils.hash("latest_close_ad_REWARDED_VIDEO"), System.currentTimeMillis() - 61_000);
        assertEquals(0, loader.getIntervalRemaining(AdType.REWARDED_VIDEO));

        String today = DateFormats.dateFormat.format(new Date());
        // A count of 1 is below dailyMax 2; a count of 2 reaches it and blocks the load.
        data.setDailyCount(AdType.REWARDED_VIDEO, today, 1); // the server's count of today
        assertFalse(loader.isMaxLimitReached(AdType.REWARDED_VIDEO));
        data.setDailyCount(AdType.REWARDED_VIDEO, today, 2);
        assertTrue(loader.isMaxLimitReached(AdType.REWARDED_VIDEO));
        InterstitialAdHolder.load(activity, null);
        assertNull(InterstitialAdHolder.interstitialAd);
        // Resetting the count leaves review mode as the only gate for the loads below.
        data.setDailyCount(AdType.REWARDED_VIDEO, today, 0);

        data.setViewer(GsonHolder.getInstance().gson.fromJson("{\"reviewMode\":true,\"userAdInfo\":{}}", GCViewer.class));
        InterstitialAdHolder.load(activity, null);
        assertNull(InterstitialAdHolder.interstitialAd);
        data.setViewer(GsonHolder.getInstance().gson.fromJson("{\"reviewMode\":false,\"userAdInfo\":{}}", GCViewer.class));
        InterstitialAdHolder.load(activity, null);
        assertNotNull(InterstitialAdHolder.interstitialAd);
    }
}
