package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/** Asks before leaving the app: 退出 closes it, 取消 stays. */
public final class ExitConfirmDialog {
    private ExitConfirmDialog() {
    }

    public static void show(Activity activity, OnExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出吗？")
                .setPositiveButton("退出", (dialog, which) -> {
                    listener.onExit();
                    activity.finish();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Told before the app closes. */
    public interface OnExitListener {
        default void onExit() {
        }
    }
}
