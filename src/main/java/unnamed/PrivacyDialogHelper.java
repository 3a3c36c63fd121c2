package unnamed;

import android.app.Dialog;

/** The privacy dialog on screen, if any, and what its two buttons do. */
public final class PrivacyDialogHelper {
    public static Dialog dialog;

    private PrivacyDialogHelper() {
    }

    public interface Callback {
        void onAgree();

        void onDisagree();
    }
}
