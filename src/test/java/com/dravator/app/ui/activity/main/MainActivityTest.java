/*
 * Robolectric tests of MainActivity: its four tabs, an interstitial on a tab switch, the
 * red-packet entry, the back-press exit, and the one-time market-praise screen. Each test rebuilds
 * the CommonData singleton, sets a user token and turns ad loading on, and runs against an
 * ApiServer on local port 18080. start() sets the viewer, the game skin config and the common
 * config before building the activity, because the activity reads them during setup. shown() also
 * checks that at most one tab fragment is visible at a time.
 */
package com.dravator.app.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wxfg.pfdwj.Looping.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dravator.app.ui.activity.market_praise.MarketPraiseActivity;
import com.dravator.app.ui.activity.rp_chat.RPChatActivity;
import com.dravator.app.ui.fragment.home.HomeFragment;
import com.dravator.app.ui.fragment.lucky_wheel.LuckyWheelFragment;
import com.dravator.app.ui.fragment.my.MyFragment;
import com.dravator.app.ui.fragment.redemption_code.RedemptionCodeFragment;
import com.dravator.common.data.CommonData;
import com.wxfg.pfdwj.R;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import unnamed.AdInitializer;
import unnamed.AdSdk;
import unnamed.AppConfigManager;
import unnamed.AppSdk;
import unnamed.DateUtil;
import unnamed.GsonHolder;
import unnamed.InterstitialAdHolder;

/** The main screen with its four tabs, over the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ApiServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The server is started before the activity exists, so requests made during setup reach
        // it. tearDown stops it only after the activity is destroyed.
        server = ApiServer.start(18080);
        // Nulling the singleton makes get() build a fresh instance, so values stored by an earlier
        // test don't carry over. init then binds the new instance to the application.
        CommonData.instance = null;
        CommonData data = CommonData.get();
        data.init(RuntimeEnvironment.getApplication());
        data.setUserToken("{\"user_id\":\"10086\"}");
        // Every test starts with ad loading enabled. The interstitial test replaces this config
        // with one that also lists an interstitial ad unit.
        data.setAuthClientConfig(GsonHolder.getInstance().gson.fromJson("{\"adConfig\":{\"adLoadEnabled\":true}}",
                com.dravator.app.graphql.gen.types.GCAuthClientConfig.class));
        // praiseItems is static, so it must be emptied here. Otherwise the market-praise test's
        // wait could pass on items left over from an earlier test.
        MarketPraiseActivity.praiseItems.clear();
    }

    @After
    public void tearDown() {
        // controller is null if a test failed before start(). Tests that start twice destroy their
        // first controller themselves, because this only ends the last one.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * A null JSON argument leaves that config null. The final idle runs the tasks setup posted to
     * the main looper, so tabs and fragments are in place when start returns.
     */
    private MainActivity start(String viewerJson, String skinConfigJson, String commonConfigJson) {
        CommonData data = CommonData.get();
        data.setViewer(GsonHolder.getInstance().gson.fromJson(viewerJson, com.dravator.app.graphql.gen.types.GCViewer.class));
        AppConfigManager.getInstance().setGameSkinConfig(skinConfigJson == null ? null
                : GsonHolder.getInstance().gson.fromJson(skinConfigJson, com.dravator.app.graphql.gen.types.GCGameSKinAppConfig.class));
        data.commonClientConfig = commonConfigJson == null ? null
                : GsonHolder.getInstance().gson.fromJson(commonConfigJson, com.dravator.app.graphql.gen.types.GCCommonClientConfig.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Scans every tab fragment and returns the one that isn't hidden. It fails if two are visible
     * and returns null if all are hidden.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.fragments.values()) {
            if (!f.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void opensOnHomeAndEachTabShowsItsFragmentAlone() {
        MainActivity main = start("{\"user\":{\"id\":\"v1\"}}", null, null);
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id._ImageViewHome).isSelected());

        // The three arrays line up by index: clicking tabs[i] must show fragments[i] and select
        // only icons[i]. The last entry clicks the Home text, not its layout, and must bring Home
        // back.
        int[] tabs = {R.id._RelativeLayoutRedeemCode, R.id._RelativeLayoutActivite, R.id._RelativeLayoutMy, R.id._TextViewHome};
        int[] icons = {R.id._ImageViewRedeemCode, R.id._ImageViewActivite, R.id._ImageViewMy, R.id._ImageViewHome};
        Class<?>[] fragments = {RedemptionCodeFragment.class, LuckyWheelFragment.class, MyFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling runs whatever the click posted to the main looper, before shown() reads the
            // hidden flags.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(shown(main)));
            for (int icon : icons) assertEquals(icon == icons[i], main.findViewById(icon).isSelected());
        }
    }

    /**
     * recreate() destroys the first activity and builds a new one in the same controller. The
     * fragment manager must then hold exactly the four tab fragments, all of them in
     * main.fragments, with Home shown and tab switching still working.
     */
    @Test
    public void recreatingKeepsOneFragmentPerTabAndStopsTheOldSdkConfigSync() throws Exception {
        MainActivity first = start("{\"user\":{\"id\":\"v1\"}}", null, null);
        // The thread is captured before recreation so the test can check that the destroyed
        // activity's sync ends.
        Thread oldSync = first.sdkConfigSync;
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.getSupportFragmentManager().getFragments().containsAll(main.fragments.values()));
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id._RelativeLayoutMy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyFragment);
        // join waits at most 5 s. By then the old thread must have ended, while the new activity's
        // thread is still running.
        oldSync.join(5000);
        assertFalse(oldSync.isAlive());
        assertTrue(main.sdkConfigSync.isAlive());
    }

    /**
     * While the user holds a strategy with code 8031, a tab switch leaves InterstitialAdHolder.ad
     * null. Once the strategies are cleared, the next switch sets it.
     */
    @Test
    public void aTabSwitchShowsAnInterstitialUnlessTodaysLimitIsReached() {
        CommonData data = CommonData.get();
        data.setAuthClientConfig(GsonHolder.getInstance().gson.fromJson("{\"adConfig\":{\"adLoadEnabled\":true,"
                + "\"adUnits\":[{\"adType\":\"INTERSTITIAL_FULL\",\"adUnitId\":\"i1\"}]}}",
                com.dravator.app.graphql.gen.types.GCAuthClientConfig.class));
        // The policy grant and SDK init come before start(), so the ad SDK is ready when the
        // activity and AdInitializer use it. The cast requires the test application to be an
        // AppSdk.
        AdSdk.getInstance().submitPolicyGrantResult(true);
        AdSdk.getInstance().init((AppSdk) RuntimeEnvironment.getApplication());
        data.userStrategies.add(GsonHolder.getInstance().gson.fromJson("{\"strategyCode\":8031}",
                com.dravator.app.graphql.gen.types.GCUserStrategy.class));
        MainActivity main = start("{\"user\":{\"id\":\"v1\"}}", null, null);
        AdInitializer.init(main);
        // The holder is cleared after AdInitializer.init, so any non-null value afterwards can
        // only come from the tab switch.
        InterstitialAdHolder.ad = null;
        main.findViewById(R.id._RelativeLayoutMy).performClick();
        assertNull(InterstitialAdHolder.ad);

        data.userStrategies.clear();
        main.findViewById(R.id._RelativeLayoutHome).performClick();
        assertNotNull(InterstitialAdHolder.ad);
    }

    /**
     * Today's spin count is stored under the formatted date plus a fixed suffix. The entry shows
     * only on Home, with the skin config enabled and the count reaching the threshold: 5 against 6
     * hides it, 6 against 6 shows it.
     */
    @Test
    public void redPacketEntryFollowsTheSkinConfigAndTodaysSpins() {
        String today = DateUtil.dateFormat.format(new Date()) + "to_day_lucky_wheel_times";
        CommonData.get().putInt(today, 5);
        MainActivity main = start("{\"user\":{\"id\":\"v1\"}}", "{\"enabled\":true,\"threshold\":6}", null);
        View entry = main.findViewById(R.id._RelativeLayoutRP);
        // Clicking Home again re-reads the stored count, so the count can be changed without
        // restarting the activity.
        main.findViewById(R.id._RelativeLayoutHome).performClick();
        assertEquals(View.INVISIBLE, entry.getVisibility()); // 5 spins against 6

        CommonData.get().putInt(today, 6);
        main.findViewById(R.id._RelativeLayoutHome).performClick();
        assertEquals(View.VISIBLE, entry.getVisibility());
        main.findViewById(R.id._RelativeLayoutMy).performClick();
        assertEquals(View.INVISIBLE, entry.getVisibility()); // Home only

        // Disabling the config hides the entry even though today's 6 spins exceed the threshold of
        // 1.
        AppConfigManager.getInstance().setGameSkinConfig(GsonHolder.getInstance().gson.fromJson("{\"enabled\":false,\"threshold\":1}",
                com.dravator.app.graphql.gen.types.GCGameSKinAppConfig.class));
        main.findViewById(R.id._RelativeLayoutHome).performClick();
        assertEquals(View.INVISIBLE, entry.getVisibility());

        // The RP image still opens RPChatActivity while the entry is invisible, because
        // performClick ignores visibility.
        main.findViewById(R.id._ImageViewRP).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RPChatActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * For a viewer with review false, back shows a dialog: the negative button keeps the activity
     * and the positive button finishes it. For a reviewing viewer, the first press shows a toast,
     * and only a second press within 2 s finishes.
     */
    @Test
    public void backAsksToExitOrForAReviewingViewerNeedsASecondPress() {
        MainActivity main = start("{\"user\":{\"id\":\"v1\"},\"review\":false}", null, null);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // The first activity is destroyed here because the next start() replaces controller, and
        // tearDown only ends the last one.
        controller.pause().stop().destroy();

        MainActivity reviewing = start("{\"user\":{\"id\":\"v2\"},\"review\":true}", null, null);
        reviewing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(reviewing.isFinishing());
        reviewing.lastBackPressTime = System.currentTimeMillis() - 3000; // too late: a toast again
        reviewing.onBackPressed();
        assertFalse(reviewing.isFinishing());
        // This press comes right after the previous one, well inside 2 s, so it counts as the
        // second press.
        reviewing.onBackPressed(); // within 2 s
        assertTrue(reviewing.isFinishing());
    }

    /**
     * The first start for viewer v1 opens MarketPraiseActivity with three items. A second start
     * for the same viewer in the same store opens nothing. In a fresh store, a config with
     * showMarketPraise false opens nothing either.
     */
    @Test
    public void marketPraiseOpensOncePerViewerWhenTheConfigAsks() {
        String config = "{\"enabled\":false,\"showMarketPraise\":true}";
        String common = "{\"appStoreReview\":false}";
        MainActivity main = start("{\"user\":{\"id\":\"v1\"},\"review\":false}", config, common);
        // waitFor polls until praiseItems is filled, and only then is the started intent read.
        waitFor(() -> !MarketPraiseActivity.praiseItems.isEmpty());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MarketPraiseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, MarketPraiseActivity.praiseItems.size());
        controller.pause().stop().destroy();

        // The list is emptied so nothing from the first start can be mistaken for output of the
        // second.
        MarketPraiseActivity.praiseItems.clear();
        MainActivity again = start("{\"user\":{\"id\":\"v1\"},\"review\":false}", config, common);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getNextStartedActivity()); // shown once already
        controller.pause().stop().destroy();

        // A new CommonData drops whatever the store remembered for earlier viewers, so only the
        // config decides for v3.
        CommonData.instance = null; // a fresh store: a config that doesn't ask shows nothing
        CommonData.get().init(RuntimeEnvironment.getApplication());
        MainActivity notAsked = start("{\"user\":{\"id\":\"v3\"},\"review\":false}", "{\"showMarketPraise\":false}", common);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notAsked).getNextStartedActivity());
    }
}
