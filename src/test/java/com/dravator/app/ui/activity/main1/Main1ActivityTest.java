/*
 * Robolectric tests of Main1Activity against an ApiServer on port 18080. They cover news paging
 * with load-more, refresh and a failed load; a news row opening H5Activity; recreation keeping one
 * fragment per tab; and the hero grid opening WZLevleDetailsActivity, whose filled fields are
 * checked. setUp waits until the first news page of 10 items is in the adapter, so every test
 * starts from that state.
 */
package com.dravator.app.ui.activity.main1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wxfg.pfdwj.Looping.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.chad.library.adapter4.loadState.LoadState;
import com.dravator.app.ui.activity.h5.H5Activity;
import com.dravator.app.ui.activity.wz_levle_details.WZLevleDetailsActivity;
import com.dravator.app.ui.fragment.news.NewsFragment;
import com.dravator.app.ui.fragment.wz_level.WZLevelFragment;
import com.dravator.common.data.CommonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

/** The second main screen against the API stand-in: news paging, its rows, the hero grid. */
@RunWith(RobolectricTestRunner.class)
public class Main1ActivityTest {
    private ApiServer server;
    private Main1Activity activity;
    private NewsFragment news;

    @Before
    public void setUp() {
        server = ApiServer.start(18080);
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // The activity keys its tab fragments by canonical class name.
        news = (NewsFragment) activity.fragments.get(NewsFragment.class.getCanonicalName());
        waitFor(() -> news.contentAdapter.getItemCount() == 10);
    }

    @After
    public void tearDown() {
        // server is null when a test has already stopped it itself.
        if (server != null) server.stop();
    }

    @Test
    public void newsOpensOnTheFirstPageAndLoadsMoreAndAnItemOpensItsPage() {
        assertTrue(news.isVisible());
        assertEquals("新赛季段位继承规则公布，钻石以上玩家注意", news.contentAdapter.getItem(0).title);
        // The footer's tap loads the next page, appended after the first.
        news.recyclerView.scrollToPosition(10);
        // Position 10 is the load-more footer right after the first 10 items. It must be laid out
        // before it can be clicked.
        waitFor(() -> news.recyclerView.findViewHolderForAdapterPosition(10) != null);
        news.recyclerView.findViewHolderForAdapterPosition(10).itemView.performClick();
        // The second page appends 10 more items, for 20 in all.
        waitFor(() -> news.contentAdapter.getItemCount() == 20);
        assertEquals("辅助位的视野布置技巧", news.contentAdapter.getItem(10).title);

        news.recyclerView.scrollToPosition(0);
        // Position 1 is the second article. Its click starts H5Activity with that article's title
        // and address as extras.
        waitFor(() -> news.recyclerView.findViewHolderForAdapterPosition(1) != null);
        news.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("版本更新前瞻：三名战士英雄迎来调整", intent.getStringExtra("_TITLE"));
        assertEquals("https://news.example.com/article/0002.html", intent.getStringExtra("_URL"));
    }

    /**
     * Three onLoad calls give counts of 20, 25 and 25: a full page, a page of 5, then an empty
     * page that adds nothing and marks the end of pagination.
     */
    @Test
    public void anEmptyPageEndsPagingARefreshStartsOverAndAnErrorKeepsTheList() {
        for (int count : new int[] {20, 25, 25}) {
            news.loadMoreAdapter.getOnTrailingListener().onLoad();
            waitFor(() -> news.contentAdapter.getItemCount() == count);
        }
        waitFor(() -> news.concatAdapter.getTrailingLoadState().getEndOfPaginationReached());

        // A refresh reloads from INITIAL_PAGE, leaves 10 items and clears the end flag.
        news.refreshLayout.autoRefresh();
        waitFor(() -> news.contentAdapter.getItemCount() == 10);
        assertEquals(NewsFragment.INITIAL_PAGE, news.pageIndex);
        assertFalse(news.concatAdapter.getTrailingLoadState().getEndOfPaginationReached());

        // Stopping the server makes the next load fail: the trailing state becomes an error, the
        // 10 loaded items stay, and a toast is shown. Nulling server keeps tearDown from stopping
        // it twice.
        server.stop();
        server = null;
        news.loadMoreAdapter.getOnTrailingListener().onLoad();
        waitFor(() -> news.concatAdapter.getTrailingLoadState() instanceof LoadState.Error);
        assertEquals(10, news.contentAdapter.getItemCount());
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A separately built controller is recreated. It must hold exactly two fragments, and the
     * tab-2 label must still make the levels tab visible and hide the news tab.
     */
    @Test
    public void recreatingKeepsOnePagePerTab() {
        ActivityController<Main1Activity> controller = Robolectric.buildActivity(Main1Activity.class).setup();
        controller.recreate();
        Main1Activity again = controller.get();
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        again.bottomMenu.tab2Label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.fragments.get(WZLevelFragment.class.getCanonicalName()).isVisible());
        assertFalse(again.fragments.get(NewsFragment.class.getCanonicalName()).isVisible());
    }

    /**
     * Tapping the fifth hero starts the details activity with that hero's id and type. The details
     * activity built from that intent fills its texts from the server's answer and hides the
     * querying layout.
     */
    @Test
    public void theLevelsTabShowsTheHeroesAndATapOpensTheDetails() {
        activity.bottomMenu.tab2Label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WZLevelFragment levels = (WZLevelFragment) activity.fragments.get(WZLevelFragment.class.getCanonicalName());
        assertTrue(levels.isVisible());
        assertFalse(news.isVisible());
        // A laid-out row at position 4 means the hero list has loaded, and the list must hold 15
        // heroes.
        waitFor(() -> levels.recyclerView.findViewHolderForAdapterPosition(4) != null);
        assertEquals(15, levels.levelList.size());

        levels.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WZLevleDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("105", intent.getStringExtra("hero"));
        assertEquals("法师", intent.getStringExtra("type"));

        WZLevleDetailsActivity details = Robolectric.buildActivity(WZLevleDetailsActivity.class, intent).setup().get();
        // The test polls until the name text is filled, then reads the remaining fields.
        waitFor(() -> "妲己".equals(details.nameText.getText().toString()));
        assertEquals("2026-12-14 08:00", details.dateTimeText.getText().toString());
        assertEquals("12252", details.nationalStdRank.getText().toString());
        assertEquals("新疆维吾尔自治区", details.goldText.getText().toString());
        assertEquals("3956", details.goldCount.getText().toString());
        assertEquals("2728", details.silverCount.getText().toString());
        assertEquals("白碱滩区", details.bronzeText.getText().toString());
        assertEquals("1584", details.bronzeCount.getText().toString());
        assertEquals(View.GONE, details.queryingLayout.getVisibility());
    }
}
