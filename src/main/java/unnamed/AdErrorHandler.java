package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/** Says that a request failed and offers to try it again. */
public final class AdErrorHandler {
    private static final AdErrorHandler INSTANCE = new AdErrorHandler();

    public static AdErrorHandler getInstance() {
        return INSTANCE;
    }

    public void handle(Activity activity, AdError error, Runnable retry) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage("请求失败：" + error.message)
                .setCancelable(false)
                .setPositiveButton("重试", (dialog, which) -> retry.run())
                .show();
    }
}
