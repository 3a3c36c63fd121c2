package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.wxfg.pfdwj.R;

/** Tells the user what a reward brought. */
public final class RewardDialog {
    public static Dialog dialog;

    private RewardDialog() {
    }

    /** Shows coins (and active points, when any); cancelable lets back and outside taps close it. */
    public static void show(FragmentActivity activity, boolean cancelable, int active, int coins, RewardDialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = View.inflate(activity, R.layout.dialog_reward, null);
        ((TextView) view.findViewById(R.id._TextViewContent)).setText("+" + coins + "金币" + (active > 0 ? " +" + active + "活跃" : ""));
        view.findViewById(R.id._TextViewExec).setOnClickListener(listener);
        dialog = new AppDialog(activity, RewardDialog.class);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view);
        dialog.show();
    }
}
