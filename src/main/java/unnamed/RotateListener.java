package unnamed;

/** Listener of a LuckyWheelLayout's turns; the wheel's owner declares it with an empty body. */
public interface RotateListener {
}
