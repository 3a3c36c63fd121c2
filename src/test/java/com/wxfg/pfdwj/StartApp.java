/*
 * A single Robolectric run with native graphics at a 360x640 dp xhdpi screen. Each loop tick idles
 * the main looper, taps any visible agree button, and starts the next activity launched inside the
 * app's package. The loop ends after 150 ticks, or earlier once the current activity is finishing
 * after tick 20. The last activity's on-screen texts are then printed depth-first and its decor
 * view is drawn into a PNG.
 */
package com.wxfg.pfdwj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

/**
 * Starts the app as its host would (README: the start command; not part of the test suite): the
 * API stand-in, then the manifest's launcher activity under Robolectric. It agrees to the privacy
 * dialog like a user, follows the activities the app starts, and prints the one it reaches with
 * the texts on screen; the screen is saved to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start(18080);
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity current = start(launch);
            for (int tick = 0; tick < 150; tick++) { // up to ~15 s: the splash's own countdown is 10 s
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only a dialog that is still showing is searched, and a dialog without the agree
                // view gives null, so nothing is clicked.
                View agree = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id._TextViewAgree);
                if (agree != null) {
                    System.out.println("[privacy dialog] " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
                    agree.performClick();
                }
                Intent next = shadowOf(current).getNextStartedActivity();
                // Intents that leave the app's package are not followed. Stopping on a finishing
                // activity waits for more than 20 ticks (about 2 s), so a splash that finishes at
                // once does not end the run early.
                if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    current = start(next);
                } else if (current.isFinishing() && tick > 20) {
                    break;
                }
            }
            View screen = current.getWindow().getDecorView();
            System.out.println("[reached] " + current.getClass().getName());
            System.out.println("[screen] " + texts(screen, new StringBuilder()));
            // The bitmap takes the decor view's laid-out size, and draw renders the whole tree
            // into it at 32 bits per pixel.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream throws FileNotFoundException if target/ does not exist under the
            // working directory.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[saved] target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("[start] " + intent.getComponent().getClassName());
        // asSubclass throws ClassCastException when the named class is not an Activity. The intent
        // is passed to buildActivity so that its extras reach the new activity, and setup takes it
        // through resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text, buttons included since they are TextViews, is appended after a
            // " | " separator with its newlines turned into spaces, so the result prints on one
            // line.
            out.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
