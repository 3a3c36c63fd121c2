/*
 * Robolectric test for H5Activity. It starts the activity with a title and an address in its
 * extras, then checks the title view and the URL the WebView last loaded, and checks that clicking
 * the back control finishes the activity.
 */
package com.dravator.app.ui.activity.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.wxfg.pfdwj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    @Test
    public void showsTheTitleLoadsTheAddressAndTheBackControlCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("_TITLE", "用户协议").putExtra("_URL", "https://news.example.com/a.html");
        // setup() takes the activity through create, start and resume, so the title and the page
        // load are in place before the asserts run.
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id._TextViewTitle)).getText().toString());
        assertEquals("https://news.example.com/a.html", shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id._TextViewBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
