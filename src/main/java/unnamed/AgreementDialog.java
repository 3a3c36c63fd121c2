/*
 * A Dialog subclass that only passes its context and theme to Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/** The privacy agreement dialog. */
public class AgreementDialog extends Dialog {
    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
