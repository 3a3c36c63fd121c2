package unnamed;

import android.app.Dialog;

/** Holds the lucky wheel's add-times dialog, so that a second tap doesn't stack another. */
public final class AddTimesDialog {
    public static Dialog dialog;

    private AddTimesDialog() {
    }
}
