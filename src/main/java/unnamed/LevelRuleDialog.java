package unnamed;

import android.app.Dialog;

/** Holds the level-rule dialog, so only one shows at a time. */
public final class LevelRuleDialog {
    public static Dialog dialog;

    private LevelRuleDialog() {
    }
}
