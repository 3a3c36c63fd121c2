/*
 * Runs SearchActivity against the local ApiServer on port 18080. A search tap with empty input
 * only shows a prompt toast, and a search for a fragment of a name fills the adapter with matching
 * skins from every game, checked by count and by the first and third names.
 */
package com.dravator.app.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravator.common.data.CommonData;
import com.wxfg.pfdwj.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

/** Skin search against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ApiServer server;
    private SearchActivity activity;

    @Before
    public void setUp() {
        // The server is listening before the activity is built, so a request made during setup
        // finds it.
        server = ApiServer.start(18080);
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void listsTheSkinsOfEveryGameWhoseNameMatches() throws InterruptedException {
        activity.findViewById(R.id._TextViewSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入皮肤名称", ShadowToast.getTextOfLatestToast());

        activity.input.setText("星");
        activity.findViewById(R.id._TextViewSearch).performClick();
        // The answer arrives off the main thread, so each round sleeps 20 ms of real time and then
        // advances the main looper 50 ms to deliver it. After at most 100 rounds, about 2 s of
        // sleeping, the count is asserted.
        for (int i = 0; i < 100 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("鲁班七号-星空梦想", activity.adapter.getItem(0).getName());
        assertEquals("星之守护者-拉克丝", activity.adapter.getItem(2).getName());
    }
}
