/*
 * Robolectric tests of RPChatActivity and its RPChatFragment: the group title and streamed
 * messages, sending, recreation, refresh, and opening red envelopes of each reward type. setUp
 * rebuilds CommonData, builds the activity, and finds the fragment in the frame layout and the
 * message RecyclerView.
 */
package com.dravator.app.ui.activity.rp_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.app.ui.activity.rp_result.RPResultActivity;
import com.dravator.app.ui.fragment.chat_rp.Adapter;
import com.dravator.app.ui.fragment.chat_rp.RPChatFragment;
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
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfigManager;

@RunWith(RobolectricTestRunner.class)
public class RPChatActivityTest {
    private ActivityController<RPChatActivity> controller;
    private RPChatActivity activity;
    private RPChatFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(RPChatActivity.class).setup();
        activity = controller.get();
        fragment = (RPChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id._FrameLayout);
        list = activity.findViewById(R.id._RecyclerView);
    }

    @After
    public void tearDown() {
        controller.destroy(); // ends the message stream
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so pending adapter changes are laid out, then returns the row at position, or
     * null if that row isn't laid out.
     */
    private View row(int position) {
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Messages arrive over time. The loop polls every 20 ms for up to 5 s, idling the looper each
     * round so posted additions reach the list.
     */
    @Test
    public void showsTheGroupTitleAndStreamedMessages() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; fragment.messages.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        TextView title = activity.findViewById(R.id._TextViewTitle);
        // The title embeds the static groupNumber.
        assertEquals("手气红包群(" + RPChatFragment.groupNumber + ")", title.getText().toString());
        Adapter.ChatMessage first = fragment.messages.get(0);
        assertTrue(fragment.nicknames.contains(first.nickname)); // the pool came from assets/rname.txt
        assertEquals(first.nickname, ((TextView) row(0).findViewById(R.id._TextViewNickname)).getText().toString());
    }

    /**
     * A non-empty send appends a self message and clears the input. Whitespace-only input shows a
     * toast and leaves the message count unchanged.
     */
    @Test
    public void sendAddsAnOwnRowAndRefusesEmptyInput() {
        EditText input = activity.findViewById(R.id._EditTextInput);
        input.setText("你好");
        activity.findViewById(R.id._TextViewSend).performClick();
        Adapter.ChatMessage last = fragment.messages.get(fragment.messages.size() - 1);
        assertTrue(last.isSelf);
        assertEquals("你好", last.content);
        assertEquals("", input.getText().toString());

        int count = fragment.messages.size();
        input.setText("   ");
        activity.findViewById(R.id._TextViewSend).performClick();
        idle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(count, fragment.messages.size());
    }

    @Test
    public void recreatingKeepsOneChat() {
        // Recreation must restore the chat fragment rather than add a second one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void refreshLeavesExactlyForty() {
        activity.findViewById(R.id._ImageViewRefresh).performClick();
        assertEquals(40, fragment.messages.size());
        assertEquals(40, fragment.adapter.getItemCount());
    }

    /**
     * Each reward type gets its own envelope at row 0. The first open starts RPResultActivity with
     * FIRST true, the envelope id and a positive amount, adds the amount to coin or active by
     * type, and draws the envelope opened. A second open reports FIRST false with the same amount
     * and grants nothing more.
     */
    @Test
    public void openingAnEnvelopeGrantsItsRewardOnceAndShowsTheResult() {
        for (Adapter.RewardType type : Adapter.RewardType.values()) {
            Adapter.ChatMessage rp = new Adapter.ChatMessage();
            rp.messageType = Adapter.MessageType.RED_ENVELOPE;
            rp.rewardType = type;
            rp.id = "rp-" + type;
            rp.nickname = "阿杰";
            fragment.messages.add(0, rp);
            fragment.adapter.notifyDataSetChanged();
            // Balances are read before opening so the grant is checked as a difference. For
            // example, coin 100 and a COIN amount of 30 must give 130, with active unchanged.
            int coin = AppConfigManager.getCoin();
            int active = AppConfigManager.getActive();

            row(0).findViewById(R.id._RPView).performClick();
            Intent result = shadowOf(activity).getNextStartedActivity();
            assertEquals(RPResultActivity.class.getName(), result.getComponent().getClassName());
            assertTrue(result.getBooleanExtra(":FIRST", false));
            assertEquals(rp.id, result.getStringExtra(":ID"));
            int amount = Integer.parseInt(result.getStringExtra(":AMOUNT"));
            assertTrue(amount > 0);
            assertEquals(coin + (type == Adapter.RewardType.COIN ? amount : 0), AppConfigManager.getCoin());
            assertEquals(active + (type == Adapter.RewardType.ACTIVE ? amount : 0), AppConfigManager.getActive());
            assertFalse(row(0).findViewById(R.id._ImageViewBg1).isSelected()); // drawn opened

            row(0).findViewById(R.id._RPView).performClick();
            Intent again = shadowOf(activity).getNextStartedActivity();
            assertFalse(again.getBooleanExtra(":FIRST", true));
            assertEquals(String.valueOf(amount), again.getStringExtra(":AMOUNT"));
            assertEquals(coin + (type == Adapter.RewardType.COIN ? amount : 0), AppConfigManager.getCoin());
        }
    }
}
