/*
 * Dismisses the shared add-times dialog; AddTimesDialog.dialog must already be set.
 */
package unnamed;

import android.view.View;

/** Closes the add-times dialog. */
public final class CloseDialogListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        AddTimesDialog.dialog.dismiss();
    }
}
