package unnamed;

import android.app.Dialog;

/** Holds the "not enough coins" dialog of the skin list, one at a time. */
public final class SkinExecDialog {
    public static Dialog instance;

    private SkinExecDialog() {
    }
}
