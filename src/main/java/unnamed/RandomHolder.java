package unnamed;

import java.util.Random;

/** The red-packet result's random source. */
public final class RandomHolder {
    public static final Random random = new Random();

    private RandomHolder() {
    }
}
