package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.wxfg.pfdwj.R;

/** One spinner dialog at a time over an activity while something loads. */
public final class LoadingDialogHelper {
    private static final LoadingDialogHelper INSTANCE = new LoadingDialogHelper();
    private Dialog dialog;

    public static LoadingDialogHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the spinner over activity; one already showing is closed first. */
    public void show(Activity activity) {
        dismiss();
        dialog = new Dialog(activity, R.style.AppDiaLogTheme);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
