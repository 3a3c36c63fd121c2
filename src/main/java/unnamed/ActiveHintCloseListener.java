package unnamed;

import android.view.View;

/** The active dialog's close button: closes it without running the callback. */
public class ActiveHintCloseListener implements View.OnClickListener {
    public ActiveHintCloseListener(ActiveHintDialog.Callback callback) {
    }

    @Override
    public void onClick(View v) {
        if (ActiveHintDialog.instance != null) ActiveHintDialog.instance.dismiss();
    }
}
