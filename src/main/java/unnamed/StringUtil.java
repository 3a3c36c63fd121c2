package unnamed;

public final class StringUtil {
    private StringUtil() {
    }

    /** prefix followed by n, e.g. ic_n_avatar_7. */
    public static String format(String prefix, int n) {
        return ResourceNames.indexedName(prefix, n);
    }
}
