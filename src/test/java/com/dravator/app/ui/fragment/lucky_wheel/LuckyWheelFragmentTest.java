/*
 * Hosts LuckyWheelFragment in a bare FragmentActivity with Choreographer frames paused, so
 * animations and delayed posts move forward only through pass, which steps the main looper 16 ms
 * at a time. The tests cover a spin from tap to granted prize, the coin and active texts set by
 * refreshTimes, a tap refused during a spin, and the add-times dialog when no spins remain. They
 * also cover the rewarded ad, which adds a spin only when watched to the end. Spins left are kept
 * in CommonData under "lucky_wheel_times", which times reads with a default of 1.
 */
package com.dravator.app.ui.fragment.lucky_wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import unnamed.AdInitializer;
import unnamed.AdSdk;
import unnamed.AddTimesDialog;
import unnamed.AppConfigManager;
import unnamed.AppSdk;
import unnamed.GsonHolder;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdHolder;
import unnamed.RandomHolder;
import unnamed.WheelView;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelFragmentTest {
    private ActivityController<FragmentActivity> controller;
    private LuckyWheelFragment fragment;

    @Before
    public void setUp() {
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
        // Static fields that outlive a test; aTapWithNoSpinsOpensOneAddTimesDialog compares dialog
        // instances through AddTimesDialog.dialog.
        AddTimesDialog.dialog = null;
        InterstitialAdHolder.interstitialAd = null;
        ShadowChoreographer.setPaused(true); // animation frames follow the clock, not the other way round
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(View.generateViewId());
        controller.get().setContentView(container);
        fragment = new LuckyWheelFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        // One frame after commitNow, so work posted during setup runs before any test starts.
        pass(16);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Lets ms of clock time pass frame by frame, so that animations and delayed posts run in order. */
    private static void pass(long ms) {
        // Rounds up to whole frames: pass(100) runs 7 steps, or 112 ms, and pass(2900) runs 182
        // steps, or 2912 ms.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void tap(int id) {
        fragment.rootView.findViewById(id).performClick();
        pass(16);
    }

    private static int times() {
        return CommonData.get().getInt("lucky_wheel_times", 1);
    }

    @Test
    public void eachSpinStopsOnADrawnPrizeAfterItsDelayAndGrantsIt() {
        // A fixed seed makes the three draws come out the same on every run.
        RandomHolder.random.setSeed(14);
        CommonData.get().putInt("coin", 100);
        CommonData.get().putInt("lucky_wheel_times", 3);
        WheelView wheel = fragment.luckyWheel.wheelView;
        Set<Integer> prizes = new HashSet<>();
        int coins = 100;
        for (int spin = 1; spin <= 3; spin++) {
            tap(R.id.tv_rotate);
            // The counter drops as soon as the spin starts, before any prize is paid.
            assertEquals("剩余次数：" + (3 - spin), ((TextView) fragment.rootView.findViewById(R.id.tv_times)).getText().toString());
            // Adding tap's 16 ms to these 2912 ms puts the wheel about 2.93 s into the spin: still
            // spinning, and no coins paid yet.
            pass(2900);
            assertTrue(fragment.spinning);
            assertEquals(coins, AppConfigManager.getCoin());

            // pass(2300) runs 2304 ms, which brings the wheel to about 5.23 s after the tap.
            pass(2300); // the stop at 3 s, then the landing
            assertFalse(fragment.spinning);
            assertEquals(wheel.current, wheel.sectorAt(wheel.getRotation())); // rests on the prize it paid
            // The prize at the resting sector is the amount the expected balance grows by.
            int prize = wheel.prizes[wheel.current];
            coins += prize;
            assertEquals(coins, AppConfigManager.getCoin());
            Dialog reward = ShadowDialog.getLatestDialog();
            assertTrue(reward.isShowing());
            assertEquals("+" + prize + "金币", ((TextView) reward.findViewById(R.id._TextViewContent)).getText().toString());
            reward.dismiss();
            prizes.add(prize);
        }
        assertEquals(0, times());
        assertEquals("3", AppConfigManager.getDailyValue());
        assertTrue("the prize is drawn anew each spin: " + prizes, prizes.size() > 1);
    }

    @Test
    public void aSpentBalanceCountsDownAndTheRefreshEndsWithTheView() throws InterruptedException {
        CommonData.get().putInt("coin", 500);
        CommonData.get().putInt("active", 80);
        fragment.refreshTimes();
        // 900 ms lets the texts settle before the balance changes.
        pass(900);
        CommonData.get().putInt("coin", 200);
        CommonData.get().putInt("active", 0);
        fragment.refreshTimes();
        pass(900);
        // After the second refresh and another 900 ms, the texts show the lowered values.
        assertEquals("200", fragment.coinText.getText().toString());
        assertEquals("0", fragment.activeText.getText().toString());

        // Taken before the removal; join(5000) caps the wait at 5 s.
        Thread refresh = fragment.timesRefresh;
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        refresh.join(5000);
        assertFalse(refresh.isAlive());
    }

    @Test
    public void aTapWhileSpinningIsRefused() {
        CommonData.get().putInt("lucky_wheel_times", 2);
        tap(R.id.tv_rotate);
        tap(R.id.tv_rotate);
        assertEquals("正在抽奖中,请稍后", ShadowToast.getTextOfLatestToast());
        // The second tap comes 16 ms into the first spin, which used one of the two spins, leaving
        // 1.
        assertEquals(1, times());
    }

    @Test
    public void aTapWithNoSpinsOpensOneAddTimesDialog() {
        CommonData.get().putInt("lucky_wheel_times", 0);
        tap(R.id.tv_rotate);
        Dialog dialog = AddTimesDialog.dialog;
        assertTrue(dialog.isShowing());
        assertFalse(fragment.spinning);
        tap(R.id.tv_rotate);
        // The same instance: a tap while the dialog is open does not create a second one.
        assertSame(dialog, AddTimesDialog.dialog);
    }

    @Test
    public void theAdWatchedToTheEndAddsOneSpin() {
        // One rewarded unit in the auth config, then consent and SDK init, so the dialog's exec
        // button has an ad to play.
        CommonData.get().setAuthClientConfig(GsonHolder.getInstance().gson.fromJson(
                "{\"adConfig\":{\"adUnits\":[{\"adType\":\"REWARDED_VIDEO\",\"adUnitId\":\"103201003\"}]}}", GCAuthClientConfig.class));
        AdSdk.getInstance().submitPolicyGrantResult(true);
        AdSdk.getInstance().init((AppSdk) RuntimeEnvironment.getApplication());
        AdInitializer.init(controller.get());
        CommonData.get().putInt("lucky_wheel_times", 0);
        tap(R.id.tv_rotate);
        AddTimesDialog.dialog.findViewById(R.id._TextViewExec).performClick();
        assertFalse(AddTimesDialog.dialog.isShowing());
        // 100 ms rounds up to 112 ms of frames.
        pass(100); // the stand-in loads, shows, rewards and closes
        assertEquals(1, times());
        assertEquals("获取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdClosedEarlyAddsNone() {
        // show reports the ad as shown and then closed, with no reward step in between.
        InterstitialAd closedEarly = new InterstitialAd("103201003") {
            @Override
            public void show(Activity activity) {
                shown();
                closed();
            }
        };
        // Marked ready and placed in InterstitialAdHolder, so the add-time tap below can show it
        // straight away.
        closedEarly.ready = true;
        InterstitialAdHolder.interstitialAd = closedEarly;
        CommonData.get().putInt("lucky_wheel_times", 0);
        tap(R.id.rl_add_time);
        assertEquals("观看完整视频才能获取奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(0, times());
    }
}
