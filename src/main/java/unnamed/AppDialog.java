package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.wxfg.pfdwj.R;

/**
 * A dialog in the app's dialog theme: no title, transparent window, dimmed behind. holder is the
 * class whose static field keeps the dialog (LevelRuleDialog, ActiveDialog).
 */
public class AppDialog extends Dialog {
    public AppDialog(Context context, Class<?> holder) {
        super(context, R.style.AppDiaLogTheme);
    }
}
