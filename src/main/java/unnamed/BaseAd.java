package unnamed;

import com.dravator.common.data.CommonData;

import java.util.UUID;

/**
 * One ad of the app. It keeps the bookkeeping every shown ad shares: the latest show and close
 * times that the interval gate reads, the reward count, and the record CommonData's statistics count.
 */
public class BaseAd {
    public static final String REWARD_COUNT_KEY = "rewarded_video_reward_verify_all";

    public final AdType type;
    public final String adUnitId;
    public String target;
    /** Loaded and not shown yet. */
    public volatile boolean ready;
    public boolean rewarded;
    public long showTime;

    public BaseAd(AdType type, String adUnitId) {
        this.type = type;
        this.adUnitId = adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    /** The place in the app the ad is shown for. */
    public void setTarget(String target) {
        this.target = target;
    }

    /** A shown ad is used up. */
    public void onShown() {
        ready = false;
        showTime = System.currentTimeMillis();
        CommonData.get().setLatestShowTime(type);
    }

    /** A valid reward counts towards the advanced redemption codes. */
    public void onRewardVerified(boolean valid) {
        if (!valid) return;
        rewarded = true;
        CommonData data = CommonData.get();
        data.putInt(REWARD_COUNT_KEY, data.getInt(REWARD_COUNT_KEY, 0) + 1);
    }

    public void onClosed() {
        CommonData.get().setLatestCloseTime(type);
        record();
    }

    /** Adds this ad, shown at showTime, to CommonData's records. No revenue is known here. */
    public void record() {
        AdRecord record = new AdRecord();
        record.uniqueId = UUID.randomUUID().toString();
        record.type = type;
        record.time = showTime;
        record.platformKey = adUnitId;
        record.rewarded = rewarded;
        CommonData.get().addAdRecord(record);
    }
}
