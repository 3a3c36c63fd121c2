/*
 * Handles a refusal by dismissing the shared privacy dialog, logging the activity that showed it,
 * and then calling onDisagree.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Closes the privacy dialog and refuses. */
public class DisagreeClickListener implements View.OnClickListener {
    private final Activity activity;
    private final PrivacyDialogHelper.Callback callback;

    public DisagreeClickListener(Activity activity, PrivacyDialogHelper.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        PrivacyDialogHelper.dialog.dismiss();
        // getLocalClassName gives the activity's class name relative to the app package.
        AdLogger.log("Privacy", "disagreed in " + activity.getLocalClassName());
        callback.onDisagree();
    }
}
