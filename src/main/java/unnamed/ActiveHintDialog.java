package unnamed;

import android.app.Dialog;

/** Holds the "not enough active" dialog of the skin list, one at a time. */
public final class ActiveHintDialog {
    public static Dialog instance;

    private ActiveHintDialog() {
    }

    /** What the dialog's exec button runs: the ad that adds active. */
    public interface Callback {
        void onAddClick();
    }
}
