package unnamed;

import android.app.Dialog;

/** Holds the free-active dialog, so only one shows at a time. */
public final class ActiveDialog {
    public static Dialog dialog;

    private ActiveDialog() {
    }

    /** Handed to the dialog's listeners; nothing is called back yet. */
    public interface Callback {
    }
}
