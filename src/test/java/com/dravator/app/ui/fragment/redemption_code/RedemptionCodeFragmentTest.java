/*
 * Tests that host RedemptionCodeFragment in a bare FragmentActivity while an ApiServer answers on
 * port 18080. open() sets a user token, adds the fragment and uses Looping.waitFor to run the main
 * looper until the first game's codes have arrived. row() lays out a list so that its item views
 * can be read and clicked. The tests cover the game list, the split of codes into ordinary and
 * advanced lists, copying to the clipboard, the unlock at 88 verified rewarded views, the channel
 * that hides the unlock section, and the failure toast.
 */
package com.dravator.app.ui.fragment.redemption_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wxfg.pfdwj.Looping.waitFor;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCode;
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

/** The redemption-code tab hosted in a plain activity, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RedemptionCodeFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(18080);
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private static RedemptionCodeFragment open() {
        // The token is written before the fragment is added, so requests started during its
        // creation already see it.
        CommonData.get().setUserToken("{\"user_id\":\"u1\"}");
        RedemptionCodeFragment fragment = host();
        // Waits until ordinary codes exist, meaning the games loaded and the first game's codes
        // were fetched; after about 10 s waitFor fails with timed out.
        waitFor(() -> !fragment.ordinaryCodes.isEmpty());
        return fragment;
    }

    /**
     * Adds the fragment without waiting; the failure test uses it because its codes never arrive.
     */
    private static RedemptionCodeFragment host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        box.setId(View.generateViewId());
        activity.setContentView(box);
        RedemptionCodeFragment fragment = new RedemptionCodeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        return fragment;
    }

    /** The row at position, laid out. */
    private static View row(RecyclerView list, int position) {
        // The list is measured 1000 wide and at most 2000 tall, then laid out at its measured
        // height so that rows get view holders. A position that was not laid out yields a null
        // holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGamesAndTheFirstGamesCodesSplitByType() {
        RedemptionCodeFragment fragment = open();
        // Three games are listed and the first is selected, so the description title and the code
        // lists belong to it.
        assertEquals(3, fragment.gameItems.size());
        View first = row(fragment.gameList, 0);
        assertEquals("王者荣耀", text(first, R.id._TextViewName));
        assertTrue(fragment.gameItems.get(0).selected);
        assertEquals("英雄联盟手游", text(row(fragment.gameList, 2), R.id._TextViewName));

        assertEquals("【王者荣耀】兑换码使用方法", fragment.descTitle.getText().toString());
        assertEquals(3, fragment.ordinaryCodes.size());
        assertEquals(2, fragment.advancedCodes.size());
        // Ordinary rows are labelled to copy and advanced rows to redeem. On first show the
        // ordinary list is visible, the advanced list is hidden and the unlock section is shown.
        View ordinary = row(fragment.ordinaryInfoList, 0);
        assertEquals("WZRY2026A1B2", text(ordinary, R.id._TextViewCode));
        assertEquals("复制", text(ordinary, R.id._TextViewCopy));
        assertEquals("兑换", text(row(fragment.advancedInfoList, 1), R.id._TextViewCopy));
        assertEquals(View.VISIBLE, fragment.ordinaryInfoList.getVisibility());
        assertEquals(View.GONE, fragment.advancedInfoList.getVisibility());
        assertEquals(View.VISIBLE, fragment.exchangeLayout.getVisibility());
    }

    @Test
    public void pickingAnotherGameReplacesItsCodes() {
        RedemptionCodeFragment fragment = open();
        // Tapping the second game's icon starts a new fetch; the wait keys on the description
        // title because the codes arrive asynchronously.
        row(fragment.gameList, 1).findViewById(R.id._ImageViewIcon).performClick();
        waitFor(() -> fragment.descTitle.getText().toString().contains("和平精英"));
        assertFalse(fragment.gameItems.get(0).selected);
        assertTrue(fragment.gameItems.get(1).selected);
        assertEquals(3, fragment.ordinaryCodes.size());
        assertEquals(2, fragment.advancedCodes.size());
        for (Object code : fragment.ordinaryCodes) {
            assertTrue(((GCGameSkinRedemptionCode) code).getCode().startsWith("HPJY"));
        }
        assertEquals("HPJY2026M2N3", text(row(fragment.ordinaryInfoList, 0), R.id._TextViewCode));
    }

    @Test
    public void tappingAnOrdinaryCodeCopiesIt() {
        RedemptionCodeFragment fragment = open();
        // Copies the second ordinary code; idling lets the toast post before the clipboard and
        // toast are checked.
        row(fragment.ordinaryInfoList, 1).findViewById(R.id._TextViewCopy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WZRY2026C3D4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void advancedCodesUnlockAt88RewardedViews() {
        // One view short of 88: the progress reads 87/88, the button keeps its locked label, and
        // tapping an advanced row only toasts that it is not unlocked.
        CommonData.get().putInt("rewarded_video_reward_verify_all", 87);
        RedemptionCodeFragment fragment = open();
        fragment.advancedTab.performClick();
        assertEquals(View.VISIBLE, fragment.advancedInfoList.getVisibility());
        assertEquals("87/88", fragment.progressText.getText().toString());
        assertEquals("解锁特权", fragment.execButton.getText().toString());
        row(fragment.advancedInfoList, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未解锁兑换", ShadowToast.getTextOfLatestToast());

        CommonData.get().putInt("rewarded_video_reward_verify_all", 88);
        // Tapping the advanced tab again re-reads the counter, now at 88, so the button shows the
        // unlocked label; tapping a row then gets the toast that this round's codes are used up.
        fragment.advancedTab.performClick();
        assertEquals("解锁成功", fragment.execButton.getText().toString());
        row(fragment.advancedInfoList, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("很遗憾，本场次兑换码已兑完，请留意下一场次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channel30001HidesTheUnlockSection() {
        // The channel id is stored encoded with encodeValue; with this channel, opening the
        // advanced tab hides the unlock section.
        CommonData.get().putString("channel_id", CommonData.encodeValue("30001"));
        RedemptionCodeFragment fragment = open();
        fragment.advancedTab.performClick();
        assertEquals(View.GONE, fragment.exchangeLayout.getVisibility());
    }

    @Test
    public void aFailedGameListIsShownAsAToast() {
        // The server is stopped before hosting, so loading the game list fails, the
        // network-failure toast is shown and no games are added.
        server.stop();
        server = null;
        RedemptionCodeFragment fragment = host();
        waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fragment.gameItems.isEmpty());
    }
}
