/*
 * Closes the coins dialog held in SkinExecDialog.instance, if one is held.
 */
package unnamed;

import android.view.View;

/** The coins dialog's close button. */
public class DismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (SkinExecDialog.instance != null) SkinExecDialog.instance.dismiss();
    }
}
