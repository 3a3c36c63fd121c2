package unnamed;

import java.util.Random;

/** The chat's shared random source; ready before any class that reads it in a static block. */
public final class RandomUtil {
    public static final Random random = new Random();

    private RandomUtil() {
    }
}
