/*
 * Reuses the agreement span's fetch-and-open flow and changes only the title and the config field
 * it reads, so this span opens 隐私政策 at its own address.
 */
package unnamed;

import android.app.Activity;

import com.dravator.app.graphql.gen.types.GCAppConfig;

/** 《隐私政策》 in the privacy text: opens the policy's page. */
public class PrivacyPolicyLinkSpan extends UserAgreementLinkSpan {
    public PrivacyPolicyLinkSpan(Activity activity) {
        super(activity);
    }

    @Override
    protected String title() {
        return "隐私政策";
    }

    @Override
    protected String address(GCAppConfig config) {
        return config.getPrivacyPolicyUrl();
    }
}
