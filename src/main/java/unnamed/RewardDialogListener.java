package unnamed;

import android.view.View;

/** The reward dialog's button: closes it. */
public final class RewardDialogListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        RewardDialog.dialog.dismiss();
    }
}
