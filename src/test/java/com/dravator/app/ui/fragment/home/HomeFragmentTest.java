/*
 * Hosts HomeFragment in a bare FragmentActivity with the local ApiServer, a logged-in viewer, 650
 * coins and the ad SDK started with one rewarded unit. Setup waits until three game pages exist
 * and the first page holds ten skins. The tests then work through that first SkinFragment: paging
 * and refresh, the exchange button with its gates checked in the order coins, active, level, and
 * the collect toggle saved under "collected_skins". They also check that the coin refresh thread
 * stops when the fragment is removed.
 */
package com.dravator.app.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wxfg.pfdwj.Looping.waitFor;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter4.loadState.LoadState;
import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.common.data.CommonData;
import com.wxfg.pfdwj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import unnamed.ActiveHintDialog;
import unnamed.AdInitializer;
import unnamed.AdSdk;
import unnamed.AppConfigManager;
import unnamed.AppSdk;
import unnamed.ExchangeTipDialog;
import unnamed.GsonHolder;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdHolder;
import unnamed.SkinExecDialog;

/** The home tab hosted in a plain activity, against the API stand-in: games, skin pages, exchange, collect. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ApiServer server;
    private HomeFragment home;
    private SkinFragment first;

    @Before
    public void setUp() {
        server = ApiServer.start(18080);
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
        CommonData.get().setViewer(GsonHolder.getInstance().gson.fromJson("{\"loggedIn\":true,\"userAdInfo\":{}}", GCViewer.class));
        CommonData.get().putInt("coin", 650);
        // These dialogs keep their last instance in static fields; clearing them lets a test tell
        // which dialog an exchange tap opened.
        SkinExecDialog.instance = ActiveHintDialog.instance = ExchangeTipDialog.instance = null;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The ad stand-in, started as SplashActivity starts it, with a rewarded unit.
        CommonData.get().setAuthClientConfig(GsonHolder.getInstance().gson.fromJson(
                "{\"adConfig\":{\"adUnits\":[{\"adType\":\"REWARDED_VIDEO\",\"adUnitId\":\"r1\"}]}}", GCAuthClientConfig.class));
        AdSdk.getInstance().submitPolicyGrantResult(true);
        AdSdk.getInstance().init((AppSdk) RuntimeEnvironment.getApplication());
        AdInitializer.init(activity);
        // Cleared so that an ad left over from an earlier test is not taken for one this test
        // played.
        InterstitialAdHolder.interstitialAd = null;
        FrameLayout container = new FrameLayout(activity);
        // The container needs an id for the fragment transaction to attach to.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), home).commitNow();
        // The pages and the first page's skins arrive from the server after commitNow, so setup
        // waits for both before any test runs.
        waitFor(() -> home.pageFragments.size() == 3);
        first = (SkinFragment) home.pageFragments.get(0);
        waitFor(() -> first.skinAdapter != null && first.skinAdapter.getItemCount() == 10);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Taps the exchange button of the first skin (孙悟空-全息碎影, 2600 coins). */
    private void tapExchange() {
        // Row 0's view holder exists because the first page is laid out. The main looper is then
        // run so that any dialog or toast the tap posts is shown.
        first.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id._RelativeLayoutExec).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheGamesTheFirstGamesSkinsAndTheCoinBalance() {
        // Games come back as wzry, hpjy, lolm, and page i's "game" argument matches game i.
        assertEquals(3, home.gameAdapter.getItemCount());
        String[] ids = {"wzry", "hpjy", "lolm"};
        for (int i = 0; i < 3; i++) {
            assertEquals(ids[i], home.gameItems.get(i).getId());
            assertEquals(ids[i], home.pageFragments.get(i).getArguments().getString("game"));
        }
        assertEquals("孙悟空-全息碎影", first.skinAdapter.getItem(0).getName());
        // The skeleton is gone: the placeholder view is back in its slot.
        assertEquals(first.skeletonView, first.rootView.findViewById(R.id.v_skeleton));
        TextView row = first.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id._TextViewExec);
        assertEquals("获取金币", row.getText().toString());
        // The balance text is filled in asynchronously, hence the wait.
        waitFor(() -> "650".contentEquals(home.coinNumView.getText()));
        // A tab tap turns the pager.
        home.gamesRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.home_tab_icon).performClick();
        assertEquals(2, home.viewPager.getCurrentItem());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndAnEmptyPageEndsPaging() {
        // The first load-more appends two skins to the ten, making 12, and paging is not over yet.
        first.loadMoreAdapter.invokeLoadMore();
        waitFor(() -> first.skinAdapter.getItemCount() == 12);
        assertEquals("赵云-引擎之心", first.skinAdapter.getItem(11).getName());
        assertFalse(first.concatAdapter.getTrailingLoadState().getEndOfPaginationReached());
        first.loadMoreAdapter.invokeLoadMore();
        // The second load-more gets an empty page and ends paging. pageIndex reads 20 after the
        // two calls, and the count stays at 12.
        waitFor(() -> first.concatAdapter.getTrailingLoadState().getEndOfPaginationReached());
        assertEquals(20, first.pageIndex);
        assertEquals(12, first.skinAdapter.getItemCount());
        // A pull to refresh starts again from the first page.
        assertTrue(first.refreshLayout.autoRefresh());
        // A refresh sets pageIndex back to 0 and replaces the list with the first ten skins.
        waitFor(() -> first.pageIndex == 0 && first.skinAdapter.getItemCount() == 10);
    }

    @Test
    public void tooFewCoinsOpensTheCoinsDialogWithTheProgressAndAVideoPaysCoins() {
        tapExchange();
        assertTrue(SkinExecDialog.instance.isShowing());
        View dialog = SkinExecDialog.instance.findViewById(R.id._ProgressBar).getRootView();
        TextView progress = dialog.findViewById(R.id.tv_progress);
        TextView tip = dialog.findViewById(R.id.tv_content_tip);
        // Progress is coins over price: 650 / 2600 = 25%.
        assertEquals("25%", progress.getText().toString()); // 650 of 2600
        assertEquals(25, ((ProgressBar) dialog.findViewById(R.id._ProgressBar)).getProgress());
        assertEquals("8", tip.getText().toString()); // 1950 / 260 videos, rounded
        // No active dialog yet: the coin gate stops the exchange first.
        assertNull(ActiveHintDialog.instance);
        // The exec button plays a rewarded video worth 260 coins.
        dialog.findViewById(R.id._TextViewExec).performClick();
        // One reward adds 260 coins: 650 + 260 = 910.
        waitFor(() -> AppConfigManager.getCoin() == 910);
        // 910 / 2600 = 35%, and the videos still needed are 1690 / 260 = 6.5, shown as 7.
        assertEquals("35%", progress.getText().toString());
        assertEquals("7", tip.getText().toString());
    }

    @Test
    public void enoughCoinsButTooLittleActiveOpensTheActiveDialogWhoseButtonPlaysTheAd() {
        CommonData.get().putInt("coin", 3000);
        CommonData.get().putInt("active", 40);
        tapExchange();
        assertTrue(ActiveHintDialog.instance.isShowing());
        TextView content = ActiveHintDialog.instance.findViewById(R.id._TextViewContent);
        // 40 of the 100 active needed leaves 60 to go.
        assertTrue(content.getText().toString().contains("还需要60活跃度"));
        // The exec button runs SkinFragment's onAddListener: the ad for adding active.
        ActiveHintDialog.instance.findViewById(R.id._TextViewExec).performClick();
        assertFalse(ActiveHintDialog.instance.isShowing());
        waitFor(() -> {
            InterstitialAd ad = InterstitialAdHolder.interstitialAd;
            return ad != null && "GAME_SKIN_ADD_ACTIVE".equals(ad.target) && ad.rewarded;
        });
        // With active too, the level is the last gate.
        CommonData.get().putInt("active", 100);
        tapExchange();
        assertEquals("请先升级至V10", ShadowToast.getTextOfLatestToast());
        // The level gate refuses without spending anything: the coins stay at 3000.
        assertEquals(3000, AppConfigManager.getCoin());
    }

    @Test
    public void allGatesMetDeductsThePriceAndResetsActive() {
        CommonData.get().putInt("coin", 3000);
        CommonData.get().putInt("active", 120);
        // Experience this high clears the level gate.
        CommonData.get().putInt("experience", 1_000_000);
        tapExchange();
        assertTrue(ExchangeTipDialog.instance.isShowing());
        // 3000 − 2600 = 400 coins left, and active is reset to 0 once the exchange goes through.
        assertEquals(400, AppConfigManager.getCoin());
        assertEquals(0, AppConfigManager.getActive());
        waitFor(() -> "400".contentEquals(home.coinNumView.getText())); // the balance shown drops too
    }

    @Test
    public void theCoinRefreshEndsWithTheView() throws InterruptedException {
        // Taken before the removal, since the thread is expected to end with the view; join(5000)
        // caps the wait at 5 s.
        Thread refresh = home.coinRefresh;
        home.getParentFragmentManager().beginTransaction().remove(home).commitNow();
        refresh.join(5000);
        assertFalse(refresh.isAlive());
    }

    @Test
    public void collectTogglesAndPersists() {
        View collect = first.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_collect);
        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(collect.isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The toggle is saved: the "collected_skins" string holds "wzry_01", the first skin's id.
        assertTrue(CommonData.get().getString("collected_skins", "").contains("wzry_01"));
        // A rebind reads the saved state back.
        first.skinAdapter.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        collect = first.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_collect);
        assertTrue(collect.isSelected());
        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second tap undoes both the selection and the saved id.
        assertFalse(collect.isSelected());
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonData.get().getString("collected_skins", "").contains("wzry_01"));
    }
}
