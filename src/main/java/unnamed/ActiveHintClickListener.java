package unnamed;

import android.view.View;

/** The active dialog's exec button: closes the dialog and runs the callback (the ad that adds active). */
public class ActiveHintClickListener implements View.OnClickListener {
    private final ActiveHintDialog.Callback callback;

    public ActiveHintClickListener(ActiveHintDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (ActiveHintDialog.instance != null) ActiveHintDialog.instance.dismiss();
        if (callback != null) callback.onAddClick();
    }
}
