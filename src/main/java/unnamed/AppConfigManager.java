package unnamed;

import com.dravator.app.graphql.gen.types.GCAppConfig;
import com.dravator.app.graphql.gen.types.GCAppSettings;
import com.dravator.app.graphql.gen.types.GCGameSKinAppConfig;
import com.dravator.app.graphql.gen.types.GCGameSkinOfSkinV1;
import com.dravator.common.data.CommonData;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's wallet and the server's app configs, over CommonData's store: coins under "coin",
 * active points under "active", experience under "experience", the collected skins and each
 * config as JSON. The getters read the store, so CommonData.putInt("coin", ..) is what they see.
 */
public final class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();
    /** Level n's experience range; V10 starts at 1,000,000, the level that exchanging needs. */
    private static final int[] LEVEL_MINS = {0, 100, 500, 2000, 5000, 10000, 50000, 100000, 300000, 1000000};

    private Map<String, GCGameSkinOfSkinV1> collectedSkins;

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public static int getCoin() {
        return CommonData.get().getInt("coin", 0);
    }

    public int getCoins() {
        return getCoin();
    }

    public static int getActive() {
        return CommonData.get().getInt("active", 0);
    }

    public int getActiveCount() {
        return getActive();
    }

    public int getExperience() {
        return CommonData.get().getInt("experience", 0);
    }

    /** The level points that exchanging is gated on: the experience. */
    public int getLevel() {
        return getExperience();
    }

    public HashMap<Integer, LevelRange> getLevelRanges() {
        HashMap<Integer, LevelRange> ranges = new HashMap<>();
        for (int i = 0; i < LEVEL_MINS.length; i++) {
            int max = i + 1 < LEVEL_MINS.length ? LEVEL_MINS[i + 1] : Integer.MAX_VALUE;
            ranges.put(i + 1, new LevelRange(LEVEL_MINS[i], max));
        }
        return ranges;
    }

    /** Today's lucky-wheel spins, the count the red-packet entry waits for. */
    public static String getDailyValue() {
        return String.valueOf(CommonData.get().getInt(DateUtil.dateFormat.format(new Date()) + "to_day_lucky_wheel_times", 0));
    }

    public synchronized Map<String, GCGameSkinOfSkinV1> getCollectedSkins() {
        if (collectedSkins == null) {
            collectedSkins = read("collected_skins", new TypeToken<LinkedHashMap<String, GCGameSkinOfSkinV1>>() {}.getType());
            if (collectedSkins == null) collectedSkins = new LinkedHashMap<>();
        }
        return collectedSkins;
    }

    /** Persists the collected skins. */
    public synchronized void save() {
        write("collected_skins", getCollectedSkins());
    }

    public GCGameSKinAppConfig getSkinAppConfig() {
        return read("game_skin_app_config", GCGameSKinAppConfig.class);
    }

    public void setGameSkinConfig(GCGameSKinAppConfig config) {
        write("game_skin_app_config", config);
    }

    public GCAppConfig getAppConfig() {
        return read("app_config", GCAppConfig.class);
    }

    public void setAppConfig(GCAppConfig config) {
        write("app_config", config);
    }

    public GCAppSettings getConfig() {
        return read("app_settings", GCAppSettings.class);
    }

    public void setConfig(GCAppSettings settings) {
        write("app_settings", settings);
    }

    private static <T> T read(String key, java.lang.reflect.Type type) {
        String json = CommonData.get().getString(key, null);
        return json == null ? null : GsonHolder.getInstance().gson.fromJson(json, type);
    }

    private static void write(String key, Object value) {
        CommonData.get().putString(key, value == null ? null : GsonHolder.getInstance().gson.toJson(value));
    }
}
