package unnamed;

/** The characters random user names are made of. */
public final class RandomCharTable {
    public static final char[] CHARS = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    private RandomCharTable() {
    }
}
