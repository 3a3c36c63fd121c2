package unnamed;

import android.app.Activity;

/** The second 《隐私政策》, at the end of the privacy text. */
public class PrivacyPolicyFooterSpan extends PrivacyPolicyLinkSpan {
    public PrivacyPolicyFooterSpan(Activity activity) {
        super(activity);
    }
}
