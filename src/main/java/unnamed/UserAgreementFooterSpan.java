package unnamed;

import android.app.Activity;

/** The second 《用户协议》, at the end of the privacy text. */
public class UserAgreementFooterSpan extends UserAgreementLinkSpan {
    public UserAgreementFooterSpan(Activity activity) {
        super(activity);
    }
}
