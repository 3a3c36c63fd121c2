package unnamed;

/** A stored value with its expiry time in millis (0: a 60 s window). */
public class CachedValue {
    public Object data;
    public String value;
    public long timestamp;
}
