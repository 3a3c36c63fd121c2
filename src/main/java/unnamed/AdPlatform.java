package unnamed;

/** Ad network behind a unit, inferred by CommonData.platformOf. */
public enum AdPlatform {
    UNKNOWN, GDT, KUAISHOU, PANGLE
}
