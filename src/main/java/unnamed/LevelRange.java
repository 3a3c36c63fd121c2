package unnamed;

/** The experience of one level: [min, max). */
public class LevelRange {
    public final int min;
    public final int max;

    public LevelRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
