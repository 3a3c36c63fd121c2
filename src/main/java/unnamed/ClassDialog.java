package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.wxfg.pfdwj.R;

/** A borderless dialog; the class named is the holder whose static instance field keeps it. */
public class ClassDialog extends Dialog {
    public ClassDialog(Context context, Class<?> holder) {
        super(context, R.style.AppDiaLogTheme);
    }
}
