package unnamed;

/** Store keys made of a name and an id. */
public final class KeyBuilder {
    private KeyBuilder() {
    }

    public static String build(String name, String id) {
        return name + "_" + id;
    }
}
