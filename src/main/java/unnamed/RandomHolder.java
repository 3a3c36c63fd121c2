package unnamed;

import java.util.Random;

/** The random source of the red-packet result and of the lucky wheel's prize. */
public final class RandomHolder {
    public static final Random random = new Random();

    private RandomHolder() {
    }
}
