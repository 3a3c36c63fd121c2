package unnamed;

import android.view.View;

/** The level-rule dialog's button: closes it. */
public class LevelRuleListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (LevelRuleDialog.dialog != null) LevelRuleDialog.dialog.dismiss();
    }
}
