package unnamed;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Configures the ad SDK, only after the user granted the privacy policy. AdInitializer starts it. */
public final class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    public boolean policyGranted;

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public void init(AppSdk app) {
        if (policyGranted && app != null) TTAdSdk.init(app);
    }
}
