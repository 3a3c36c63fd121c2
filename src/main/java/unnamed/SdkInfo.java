package unnamed;

/** Identity of this app towards the API. */
public final class SdkInfo {
    private static final SdkInfo INSTANCE = new SdkInfo();

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return "com.wxfg.pfdwj";
    }
}
