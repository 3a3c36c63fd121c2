/*
 * Holds a Handler on the main Looper, so anything posted to handler runs on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class MainHandler {
    private static final MainHandler INSTANCE = new MainHandler();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandler getInstance() {
        return INSTANCE;
    }
}
