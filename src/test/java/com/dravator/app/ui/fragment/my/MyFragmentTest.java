/*
 * Robolectric tests that host MyFragment in a bare FragmentActivity and check its user card, level
 * card, menu rows, dialogs and ad slot against the shared CommonData store and the
 * AppConfigManager config. Before each test the CommonData singleton and the static dialog holders
 * are cleared. show() then hosts a new fragment and drains the main looper. Each test writes state
 * into the store or config, calls refreshUserInfo or clicks a view, and reads back texts, drawable
 * resource ids, toasts and started intents.
 */
package com.dravator.app.ui.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dravator.app.graphql.gen.types.GCAppSettings;
import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.app.graphql.gen.types.GCGameSkinOfSkinV1;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.app.ui.activity.h5.H5Activity;
import com.dravator.common.data.CommonData;
import com.wxfg.pfdwj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActiveDialog;
import unnamed.AdInitializer;
import unnamed.AdSdk;
import unnamed.AppSdk;
import unnamed.AppConfigManager;
import unnamed.GsonHolder;
import unnamed.InterstitialAdHolder;
import unnamed.LevelRuleDialog;
import unnamed.NativeAdView;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    /**
     * Both fields are set by show(), so every test has to call show() before it touches them.
     */
    private FragmentActivity activity;
    private MyFragment fragment;

    @Before
    public void freshStore() {
        // Static fields live for the whole JVM, so nulling the instance makes CommonData.get()
        // build and init a new store for this test.
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
        // The level-rule test expects repeated clicks to reuse one dialog; clearing these static
        // holders makes the first click in each test build a dialog for this test's activity.
        LevelRuleDialog.dialog = null;
        ActiveDialog.dialog = null;
    }

    /**
     * setup() takes the activity through create, start and resume. The container gets a generated
     * id so the transaction has a view to add the fragment to, and commitNow attaches the fragment
     * synchronously before idle() runs its posted work. Calling show() again replaces both fields
     * with a new activity and fragment.
     */
    private void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        fragment = new MyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Parses fixtures with the same Gson instance the app holds, so field mapping matches the
     * app's own parsing.
     */
    private static <T> T json(String text, Class<T> type) {
        return GsonHolder.getInstance().gson.fromJson(text, type);
    }

    private String text(int id) {
        return ((TextView) fragment.rootView.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the drawable was inflated from, so the art can be compared with
     * R.mipmap ids instead of pixels.
     */
    private static int artOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void userCardShowsTheViewerOrTheGuestLabel() {
        show();
        // With no token and no viewer stored, the nickname shows the guest label.
        assertEquals("游客用户", text(R.id._TextViewNickname));
        // The shown user id comes from the token's user_id, while the nickname comes from the
        // viewer; refreshUserInfo re-reads both from the store.
        CommonData.get().setUserToken("{\"user_id\":\"10086\"}");
        CommonData.get().setViewer(json("{\"user\":{\"id\":\"v7\",\"nickname\":\"小明\"}}", GCViewer.class));
        fragment.refreshUserInfo();
        assertEquals("小明", text(R.id._TextViewNickname));
        assertEquals("10086", text(R.id._TextViewUserId));
    }

    @Test
    public void theOnceASecondRefreshEndsWithTheView() throws InterruptedException {
        show();
        // The thread is taken from the field before removal. join waits at most 5 s, and the
        // assertion then requires the once-a-second loop to have stopped after the view was torn
        // down.
        Thread refresh = fragment.userInfoRefresh;
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        refresh.join(5000);
        assertFalse(refresh.isAlive());
    }

    @Test
    public void levelCardFollowsTheExperienceAgainstTheRanges() {
        show();
        // experience, level text, progress text, background, logo
        Object[][] cases = {
                {0, "V1", "0/100", R.mipmap.bg_level_0, R.mipmap.ic_level_0},
                {100, "V2", "100/500", R.mipmap.bg_level_1, R.mipmap.ic_level_1},
                {4999, "V4", "4999/5000", R.mipmap.bg_level_3, R.mipmap.ic_level_3},
                {5000, "V5", "5000/10000", R.mipmap.bg_level_4, R.mipmap.ic_level_4},
                {1000000, "V10", "1000000/" + Integer.MAX_VALUE, R.mipmap.bg_level_4, R.mipmap.ic_level_6},
        };
        // Each case stores the experience and refreshes. For 4999 the level stays V4 with 5000 as
        // the target, and exactly 5000 moves to V5 with target 10000. For 1000000 the level is V10
        // and the target is Integer.MAX_VALUE; the background stays bg_level_4 while the logo
        // moves on to ic_level_6.
        for (Object[] c : cases) {
            int experience = (int) c[0];
            CommonData.get().putInt("experience", experience);
            fragment.refreshUserInfo();
            assertEquals(c[1], text(R.id._TextViewUserLevel));
            assertEquals(c[1], text(R.id._TextViewLevel));
            assertEquals(c[2], text(R.id._TextViewProgress));
            // The progress bar holds the raw experience, not a percentage.
            assertEquals(experience, fragment.progressBar.getProgress());
            assertEquals((int) c[3], artOf(fragment.levelBg));
            assertEquals((int) c[4], artOf(fragment.levelLogo));
        }
    }

    /**
     * A RecyclerView has no children until it is measured and laid out, so it is sized 1080 wide
     * and at most 2000 tall first. Only rows that were laid out can match, and the method returns
     * null when no bound row carries that name.
     */
    private View row(String name) {
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        fragment.recyclerView.layout(0, 0, 1080, 2000);
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            View child = fragment.recyclerView.getChildAt(i);
            if (((TextView) child.findViewById(R.id._TextViewName)).getText().equals(name)) return child;
        }
        return null;
    }

    private String rows() {
        StringBuilder names = new StringBuilder();
        // Joins the text of each Adapter2.ListItem with single spaces, so the assertions compare
        // the row order as one string.
        for (Adapter2.ListItem item : fragment.menuItems) names.append(item.text).append(' ');
        return names.toString().trim();
    }

    @Test
    public void helpRowsShowOnlyWhenTheConfigEnablesThem() {
        show();
        // With no config set, only the two fixed rows are listed.
        assertEquals("我的收藏 兑换记录", rows());
        AppConfigManager.getInstance().setConfig(json("{\"faqEnabled\":true,\"serviceEnabled\":false}", GCAppSettings.class));
        // show() is repeated after each config change, so a new fragment builds its list from the
        // new flags; each enabled flag appends its own row after the fixed two.
        show();
        assertEquals("我的收藏 兑换记录 常见问题", rows());
        AppConfigManager.getInstance().setConfig(json("{\"faqEnabled\":false,\"serviceEnabled\":true}", GCAppSettings.class));
        show();
        assertEquals("我的收藏 兑换记录 客服邮箱", rows());
    }

    @Test
    public void rowsAndButtonsOpenTheirPages() {
        // Both help rows are enabled, with the URL and email address they will open.
        AppConfigManager.getInstance().setConfig(json("{\"faqEnabled\":true,\"serviceEnabled\":true,"
                + "\"faqUrl\":\"http://127.0.0.1:18080/faq\",\"serviceEmail\":\"help@example.com\"}", GCAppSettings.class));
        show();
        row("常见问题").performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so each check reads
        // the intent started by the click just before it.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // H5Activity receives its title and page address through the _TITLE and _URL extras.
        assertEquals("常见问题", page.getStringExtra("_TITLE"));
        assertEquals("http://127.0.0.1:18080/faq", page.getStringExtra("_URL"));

        row("客服邮箱").performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The email row builds an ACTION_SENDTO intent whose data is the configured address behind
        // a mailto: scheme.
        assertEquals("mailto:help@example.com", mail.getDataString());

        fragment.rootView.findViewById(R.id._ImageViewSettings).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        row("我的收藏").performClick();
        idle();
        // With an empty collection, tapping the row only toasts the empty label.
        assertEquals("暂无收藏", ShadowToast.getTextOfLatestToast());
        // Adding a skin to the map returned by getCollectedSkins changes the toast to list its
        // name; the final assertNull checks that the row never starts an activity.
        AppConfigManager.getInstance().getCollectedSkins().put("s1", json("{\"name\":\"星空\"}", GCGameSkinOfSkinV1.class));
        row("我的收藏").performClick();
        idle();
        assertEquals("我的收藏：星空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void levelRuleDialogNumbersItsRulesAndCloses() {
        show();
        fragment.rootView.findViewById(R.id._ImageViewLevelHelp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("等级规则", ((TextView) dialog.findViewById(R.id._TextViewTitle)).getText().toString());
        // Each rule is numbered from 1 and ends with a newline, including the last one.
        assertEquals("1. 使用APP内功能级即有机会经验值\n2. 等级达到V10后可以开启福利兑换\n",
                ((TextView) dialog.findViewById(R.id._TextViewContent)).getText().toString());
        fragment.rootView.findViewById(R.id._ImageViewLevelHelp).performClick();
        // A second tap shows no new dialog, because the latest dialog is still the same instance.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.findViewById(R.id._TextViewExec).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activeDialogsVideoAddsActiveAndTheAdSlotGetsANativeAd() {
        show();
        // The ad config carries one rewarded-video unit and one native unit; the policy grant, the
        // SDK init and the AdInitializer come first so both units can load.
        CommonData.get().setAuthClientConfig(json("{\"adConfig\":{\"adUnits\":[{\"adType\":\"REWARDED_VIDEO\",\"adUnitId\":\"r1\"},"
                + "{\"adType\":\"NATIVE\",\"adUnitId\":\"n1\"}]}}", GCAuthClientConfig.class));
        AdSdk.getInstance().submitPolicyGrantResult(true);
        AdSdk.getInstance().init((AppSdk) RuntimeEnvironment.getApplication());
        AdInitializer.init(activity);
        InterstitialAdHolder.interstitialAd = null;
        // Active starts at 5; after the rewarded video closes it reads 15, so one watched video
        // adds 10.
        CommonData.get().putInt("active", 5);

        fragment.rootView.findViewById(R.id._TextViewActive).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id._TextViewExec).performClick();
        // Ten passes give each asynchronous step (load, show, reward, close) a chance to post its
        // follow-up.
        for (int i = 0; i < 10; i++) idle(); // load, show, reward, close
        assertFalse(dialog.isShowing());
        assertEquals(15, AppConfigManager.getActive());
        fragment.refreshUserInfo();
        assertEquals("15", text(R.id._TextViewActive));

        // Calling onHiddenChanged(false) acts as if the tab became visible again, which makes the
        // fragment load the native unit into the ad container as its first child.
        fragment.onHiddenChanged(false);
        ViewGroup slot = fragment.rootView.findViewById(R.id._RelativeLayoutAd);
        assertTrue(slot.getChildAt(0) instanceof NativeAdView);
    }
}
