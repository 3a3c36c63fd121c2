package unnamed;

/** A failed request or ad call: a code and a message for the user. */
public class AdError extends Exception {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
