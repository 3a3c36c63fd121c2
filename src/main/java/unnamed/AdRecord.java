package unnamed;

/** One shown ad, persisted by CommonData; ordered by time. */
public class AdRecord implements Comparable<AdRecord> {
    public String uniqueId;
    public AdType type;
    public long time;
    public double revenue;
    public String platformKey;
    public boolean rewarded;

    @Override
    public int compareTo(AdRecord other) {
        return Long.compare(time, other.time);
    }
}
