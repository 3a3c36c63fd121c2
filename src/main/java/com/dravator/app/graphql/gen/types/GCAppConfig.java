package com.dravator.app.graphql.gen.types;

/** The app config: which main screen to open, and the addresses of the legal pages. */
public class GCAppConfig {
    private Boolean main1Enabled;
    private String userAgreementUrl;
    private String privacyPolicyUrl;

    public Boolean isMain1Enabled() {
        return main1Enabled;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}
