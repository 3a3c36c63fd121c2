package unnamed;

/** One ad load, persisted by CommonData; ordered by time. */
public class AdLoadRecord implements Comparable<AdLoadRecord> {
    public String platformKey;
    public long time;
    public AdType type;

    @Override
    public int compareTo(AdLoadRecord other) {
        return Long.compare(time, other.time);
    }
}
