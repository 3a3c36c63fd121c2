package unnamed;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.wxfg.pfdwj.R;

/** A dialog in the app's dialog theme (no title, transparent window), named after its holder. */
public class BaseDialog extends Dialog {

    public BaseDialog(FragmentActivity activity, Class<?> owner) {
        super(activity, R.style.AppDiaLogTheme);
        setTitle(owner.getSimpleName());
    }
}
