package unnamed;

/** Supplies device ids in place of the ones CommonData would read. */
public interface DeviceIdProvider {
    String getImei();

    String getImei2();

    String getUmid();

    String getAndroidId();

    String getOaid();

    String getAdvertisingId();
}
