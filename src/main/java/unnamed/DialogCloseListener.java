/*
 * The free-active dialog's close button; the callback is not kept.
 */
package unnamed;

import android.view.View;

/** The free-active dialog's close button. */
public class DialogCloseListener implements View.OnClickListener {
    public DialogCloseListener(ActiveDialog.Callback callback) {
    }

    @Override
    public void onClick(View v) {
        // The null check makes a tap do nothing once no dialog is held.
        if (ActiveDialog.dialog != null) ActiveDialog.dialog.dismiss();
    }
}
