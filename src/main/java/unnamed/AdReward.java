package unnamed;

/** A reward the ad SDK confirmed. */
public class AdReward {
    public final int rewardType;

    public AdReward(int rewardType) {
        this.rewardType = rewardType;
    }
}
