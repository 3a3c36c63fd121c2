package unnamed;

import android.view.View;

/** Closes the privacy dialog and goes on with consent. */
public class AgreeClickListener implements View.OnClickListener {
    private final PrivacyDialogHelper.Callback callback;

    public AgreeClickListener(PrivacyDialogHelper.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        PrivacyDialogHelper.dialog.dismiss();
        callback.onAgree();
    }
}
