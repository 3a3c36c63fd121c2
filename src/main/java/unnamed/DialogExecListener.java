package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * The free-active dialog's exec button: closes the dialog and plays the rewarded video that adds
 * active (InterstitialAdHolder grants it for the "GAME_SKIN_ADD_ACTIVE" target).
 */
public class DialogExecListener implements View.OnClickListener {
    public DialogExecListener(ActiveDialog.Callback callback) {
    }

    @Override
    public void onClick(View v) {
        if (ActiveDialog.dialog != null) ActiveDialog.dialog.dismiss();
        Context context = v.getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        InterstitialAdHolder.show((FragmentActivity) context, "GAME_SKIN_ADD_ACTIVE", 0, (InterstitialAdHolder.Callback) () -> {
        });
    }
}
