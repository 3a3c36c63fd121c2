package unnamed;

import android.app.Activity;

import com.dravator.app.graphql.gen.types.GCAdUnitConfig;
import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.common.data.CommonData;

import java.util.Date;

/**
 * The ad loader: creates splash ads and answers the gates (daily maximum, interval, review mode)
 * from CommonData's records and the server's per-type settings. A type the server sets no maximum
 * or interval for has none.
 */
public final class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();

    /** The interstitial MainActivity loaded last, reused while it is ready. */
    public InterstitialFullAd cachedAd;
    /** A splash loaded ahead (AdEnabledConsumer); the next create for its unit hands it out. */
    public AdHandle preloadedSplash;

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    /** Today's shown ads of the type: the local records or the server's count, whichever is more. */
    public int countToday(AdType type) {
        CommonData data = CommonData.get();
        String today = DateFormats.dateFormat.format(new Date());
        int local = 0;
        for (AdRecord record : data.getAdRecords()) {
            if (record.type == type && today.equals(DateFormats.dateFormat.format(new Date(record.time)))) local++;
        }
        return Math.max(local, data.getDailyCount(type, today));
    }

    public boolean isMaxLimitReached(AdType type) {
        GCAdUnitConfig config = AdUnitIds.instance.getConfig(type);
        Integer max = config == null ? null : config.getDailyMax();
        return max != null && countToday(type) >= max;
    }

    /** Seconds left before the type may show again, counted from its latest show or close. */
    public int getIntervalRemaining(AdType type) {
        GCAdUnitConfig config = AdUnitIds.instance.getConfig(type);
        Integer interval = config == null ? null : config.getIntervalSeconds();
        if (interval == null) return 0;
        KeyValueStore store = CommonData.get().store;
        long latest = Math.max(store.getLong(HashUtils.hash("latest_show_ad_" + type.name())),
                store.getLong(HashUtils.hash("latest_close_ad_" + type.name())));
        long leftMillis = latest + interval * 1000L - System.currentTimeMillis();
        return leftMillis <= 0 ? 0 : (int) ((leftMillis + 999) / 1000);
    }

    /** All gates at once: not in review mode, under the daily maximum, past the interval. */
    public boolean canShow(AdType type) {
        return !CommonData.get().isReviewMode() && !isMaxLimitReached(type) && getIntervalRemaining(type) <= 0;
    }

    /** A splash ad loading for the unit; null when there is no unit or the SDK is not started. */
    public AdHandle create(Activity activity, String unitId, int width, int height, AdListener listener) {
        AdHandle handle = preloadedSplash;
        if (handle != null && handle.adUnitId.equals(unitId) && handle.isReady()) {
            preloadedSplash = null;
        } else {
            if (StringUtils.isBlank(unitId) || !AdSdkManager.getInstance().isInit()) return null;
            handle = new AdHandle(unitId);
            handle.load(activity, width, height);
        }
        handle.setListener(listener);
        return handle;
    }

    /** A rooted device or an active VPN is no place for ads; the callback hears why. */
    public static boolean checkEnvironment(Activity activity, String adUnitId, AdLoadCallback callback) {
        if (!RootChecker.isRooted() && !VpnChecker.isVpnActive()) return true;
        callback.onAdLoadFailed(AdErrorCode.AD_ERROR_ENV_UNSAFE.error);
        return false;
    }

    /** The server's preload switch; unset means off. */
    public static boolean isPreloadEnabled() {
        GCAuthClientConfig config = CommonData.get().getAuthClientConfig();
        return config != null && config.getAdConfig() != null && Boolean.TRUE.equals(config.getAdConfig().getPreloadEnabled());
    }

    /** InterstitialFullCache keeps interstitials only. */
    public static boolean isCacheSupported(AdType type) {
        return type == AdType.INTERSTITIAL_FULL;
    }
}
