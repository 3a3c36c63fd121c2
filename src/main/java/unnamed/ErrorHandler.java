package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/** Tells the user of a failed request in a dialog, then runs the caller's next step. */
public final class ErrorHandler {
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    /** Shows error's message; onDismiss runs once the dialog is closed, however it is closed. */
    public void handle(Activity activity, AdError error, Runnable onDismiss) {
        new AlertDialog.Builder(activity)
                .setMessage(error.message)
                .setPositiveButton("确定", null)
                .setOnDismissListener(dialog -> onDismiss.run())
                .show();
    }
}
