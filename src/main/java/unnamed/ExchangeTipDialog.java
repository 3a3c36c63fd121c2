package unnamed;

import android.app.Dialog;

/** Holds the dialog shown after an exchange, one at a time. */
public final class ExchangeTipDialog {
    public static Dialog instance;

    private ExchangeTipDialog() {
    }
}
