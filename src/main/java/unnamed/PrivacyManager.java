package unnamed;

/** Holder of the privacy flow; the consent itself is kept by CommonData. */
public final class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }
}
