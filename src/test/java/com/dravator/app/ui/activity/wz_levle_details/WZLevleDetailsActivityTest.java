/*
 * Opens WZLevleDetailsActivity with "hero" and "type" extras against the local ApiServer and
 * checks its failure handling. An unknown hero id shows an error dialog whose positive button
 * closes the page, and details delivered after destroy leave the page untouched. A failed request
 * shows the request-failure message and asks again once the dialog is dismissed. errorDialog waits
 * for the latest AlertDialog and checks its message.
 */
package com.dravator.app.ui.activity.wz_levle_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wxfg.pfdwj.Looping.holdIo;
import static com.wxfg.pfdwj.Looping.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import apistub.ApiServer;
import unnamed.AdErrorCode;

/** The hero details page's failure paths: an unknown hero closes it, a failed request retries. */
@RunWith(RobolectricTestRunner.class)
public class WZLevleDetailsActivityTest {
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
        // Clears every hook installed through RxJavaPlugins during the test, so none carries into
        // the next one.
        RxJavaPlugins.reset();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle itself.
     */
    private static ActivityController<WZLevleDetailsActivity> build(String hero, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WZLevleDetailsActivity.class)
                .putExtra("hero", hero).putExtra("type", type);
        return Robolectric.buildActivity(WZLevleDetailsActivity.class, intent).setup();
    }

    private static WZLevleDetailsActivity open(String hero, String type) {
        return build(hero, type).get();
    }

    private static AlertDialog errorDialog(String message) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void anUnknownHeroShowsTheErrorAndClosesThePage() {
        WZLevleDetailsActivity activity = open("999", "法师");
        AlertDialog dialog = errorDialog("查询失败");
        // The page stays open while the error shows; only the button press, followed by running
        // the main looper, finishes it.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsArrivingAfterThePageClosedAreDropped() {
        // The Runnables in io are run by hand only after the page has gone through pause, stop and
        // destroy, so the response reaches a destroyed page.
        List<Runnable> io = holdIo();
        ActivityController<WZLevleDetailsActivity> page = build("101", "坦克");
        page.pause().stop().destroy();
        for (Runnable work : io) work.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", page.get().nameText.getText().toString());
    }

    @Test
    public void aFailedRequestShowsTheErrorAndRetriesWhenDismissed() {
        server.stop(); // the request fails
        WZLevleDetailsActivity activity = open("101", "坦克");
        AlertDialog dialog = errorDialog(AdErrorCode.REQUEST_FAILURE.error.message);

        // A new server on the same port answers the retry, and reassigning the field lets tearDown
        // stop this one.
        server = ApiServer.start(18080);
        // Clears Robolectric's record of alert dialogs, so the failure dialog no longer counts as
        // the latest.
        ShadowAlertDialog.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "亚瑟".equals(activity.nameText.getText().toString()));
        // Both the name and the rank text come from the server's answer for hero 101.
        assertEquals("12800", activity.nationalStdRank.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
