package unnamed;

public final class ResourceNames {
    private ResourceNames() {
    }

    /** prefix followed by n, e.g. ic_n_avatar_7. */
    public static String indexedName(String prefix, int n) {
        return prefix + n;
    }
}
