package unnamed;

/** Store key names for numeric key codes, and message text built from parts. */
public final class KeyNames {
    private KeyNames() {
    }

    public static String nameOf(int code) {
        return "key_code_" + code;
    }

    public static String buildMessage(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
