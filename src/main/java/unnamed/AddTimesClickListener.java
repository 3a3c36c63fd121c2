package unnamed;

import android.view.View;

/** The add-times dialog's button: closes the dialog and runs the callback. */
public final class AddTimesClickListener implements View.OnClickListener {
    private final AddTimesCallback callback;

    public AddTimesClickListener(AddTimesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        AddTimesDialog.dialog.dismiss();
        callback.exec();
    }
}
