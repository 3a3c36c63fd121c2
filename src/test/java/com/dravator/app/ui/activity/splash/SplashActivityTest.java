/*
 * Exercises SplashActivity's start paths against the local ApiServer and the ad SDK: the privacy
 * dialog gate, the configs fetched after consent, the forced and optional update screens chosen by
 * the client versionName, and the hot start taken when the intent carries "back_to_front". setUp
 * rebuilds CommonData and clears the static dialog and MainActivity.instance fields, so no state
 * carries across tests. nextStarted polls the splash's queue of started intents, and it is how
 * each test sees which screen the splash chose.
 */
package com.dravator.app.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wxfg.pfdwj.Looping.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.dravator.app.graphql.gen.types.GCAppConfig;
import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.app.ui.activity.main.MainActivity;
import com.dravator.app.ui.activity.main1.Main1Activity;
import com.dravator.app.ui.activity.update.UpdateActivity;
import com.dravator.common.data.CommonData;
import com.wxfg.pfdwj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;
import unnamed.AdLoader;
import unnamed.AppConfigManager;
import unnamed.GsonHolder;
import unnamed.PrivacyDialogHelper;

/** Cold and hot start through SplashActivity, over the API and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(18080);
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
        // Both statics outlive a test, and the later assertNull and isShowing checks depend on
        // them starting empty.
        PrivacyDialogHelper.dialog = null;
        MainActivity.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits until the splash starts an activity, and returns its class name. */
    private static String nextStarted(SplashActivity splash) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so the found intent is
        // kept in the one-element array. Once it is set, the short-circuit stops any further
        // polling.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private static void setClientVersion(String version) {
        // Robolectric keeps this PackageInfo for the app, so setting versionName here changes what
        // the package manager reports for the app from then on.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = version;
    }

    @Test
    public void coldStartWithConsentRunsTheChainToTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = PrivacyDialogHelper.dialog;
        assertTrue(dialog.isShowing());
        // The agree tap starts the chain. Every store value checked below was filled by the time
        // MainActivity was started.
        dialog.findViewById(R.id._TextViewAgree).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        CommonData data = CommonData.get();
        assertTrue(data.isPrivacyAuthorized());
        assertEquals("10086", data.getUserId()); // the guest token
        assertEquals("10086", data.getViewerId());
        assertNotNull(data.getAuthClientConfig().getAdConfig());
        assertTrue(AppConfigManager.getInstance().getSkinAppConfig().isEnabled());
        assertTrue(AppConfigManager.getInstance().getConfig().isFaqEnabled());

        // The app config decides the main screen.
        AppConfigManager.getInstance().setAppConfig(GsonHolder.getInstance().gson.fromJson("{\"main1Enabled\":true}", GCAppConfig.class));
        // Called again after the app config changed, startMainActivity now starts Main1Activity,
        // so the choice of main screen is read at call time.
        splash.startMainActivity();
        assertEquals(Main1Activity.class.getName(), nextStarted(splash));
    }

    @Test
    public void earlierConsentSkipsTheDialogAndDisagreeClosesTheApp() {
        // Writing the encoded consent before the activity is built makes the splash act as if an
        // earlier run had agreed.
        CommonData.get().putString("authorize_privacy", CommonData.encodeValue("true"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(PrivacyDialogHelper.dialog);
        assertEquals(MainActivity.class.getName(), nextStarted(splash));

        // A rebuilt store with the key set to null puts the second splash back in the never-asked
        // state, so it opens the dialog again.
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
        CommonData.get().putString("authorize_privacy", null);
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialogHelper.dialog.findViewById(R.id._TextViewDisagree).performClick();
        assertTrue(refused.isFinishing());
        assertFalse(PrivacyDialogHelper.dialog.isShowing());
        assertFalse(CommonData.get().isPrivacyAuthorized());
    }

    @Test
    public void anUpdateFromTheServerOpensTheUpdateScreen() {
        CommonData.get().putString("authorize_privacy", CommonData.encodeValue("true"));
        // With this version, the server's answer leads to a forced update: the skip control is
        // gone and back does not finish the screen.
        setClientVersion("0.9");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(UpdateActivity.class.getName(), nextStarted(splash));
        // Robolectric only records the started intent, so the update screen is built here by hand.
        ActivityController<UpdateActivity> forced = Robolectric.buildActivity(UpdateActivity.class).setup();
        assertEquals(View.GONE, forced.get().findViewById(R.id._TextViewSkip).getVisibility());
        forced.get().onBackPressed();
        assertFalse(forced.get().isFinishing()); // no way past a forced update

        setClientVersion("0.95");
        // Clearing the held client config makes the second splash start without the config fetched
        // under 0.9.
        CommonData.get().commonClientConfig = null;
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(UpdateActivity.class.getName(), nextStarted(again));
        UpdateActivity optional = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        optional.findViewById(R.id._TextViewSkip).performClick();
        assertTrue(optional.isFinishing());
        // The same splash's queue is read again: after the skip, it still goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(again)); // the splash goes on
    }

    @Test
    public void hotStartShowsItsAdOverALiveMainScreenAndFinishes() {
        Intent hot = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("back_to_front", true);
        SplashActivity alone = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        assertTrue(alone.isFinishing()); // no main screen: at once

        // A cold start first, so the configs and the ad SDK are there.
        SplashActivity cold = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialogHelper.dialog.findViewById(R.id._TextViewAgree).performClick();
        nextStarted(cold);
        // The closed cold ad preloads the next splash, which the hot start shows.
        waitFor(() -> AdLoader.getInstance().preloadedSplash != null && AdLoader.getInstance().preloadedSplash.isReady());
        // A live MainActivity is what lets the hot start show its ad instead of closing.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing hotSplashAd and the recorded queries leaves only what this hot start produces
        // for the checks below.
        SplashActivity.hotSplashAd = null;
        server.queries.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        waitFor(splash::isFinishing);
        assertTrue(SplashActivity.hotSplashAd.showTime > 0); // it was the shown ad's close that finished it
        // The shown hot ad is reported with its own unit.
        waitFor(() -> server.queries.stream().anyMatch(q -> q.contains("reportAdEvent") && q.contains("\"103201002\"")));

        // With preloading off and no splash unit of its own, the hot start closes at once.
        CommonData.get().setAuthClientConfig(GsonHolder.getInstance().gson.fromJson("{\"adConfig\":{\"splashEnabled\":true,"
                + "\"adLoadEnabled\":true,\"hotSplashEnabled\":true,\"preloadEnabled\":false}}", GCAuthClientConfig.class));
        assertTrue(Robolectric.buildActivity(SplashActivity.class, hot).setup().get().isFinishing());
    }

    @Test
    public void theAppComingBackOverTheMainScreenOpensTheHotSplash() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // Pausing, stopping and restarting MainActivity imitates the app going to the background
        // and coming back. The restart is what starts the hot splash intent.
        main.pause().stop().restart();
        Intent hot = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), hot.getComponent().getClassName());
        assertTrue(hot.getBooleanExtra("back_to_front", false));
    }
}
