package unnamed;

/** Optional hooks installed by a host: a DeviceIdProvider that overrides the device ids. */
public final class ExtraInfoHolder {
    private static final ExtraInfoHolder INSTANCE = new ExtraInfoHolder();

    public volatile DeviceIdProvider deviceIdProvider;

    public static ExtraInfoHolder getInstance() {
        return INSTANCE;
    }
}
