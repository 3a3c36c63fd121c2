package unnamed;

import java.util.Map;

public final class NumberUtil {
    private NumberUtil() {
    }

    /** 0 for anything that isn't an integer. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The level whose range holds the experience (1 at the least). */
    public static int getLevelTier(int experience) {
        int tier = 1;
        for (Map.Entry<Integer, LevelRange> e : AppConfigManager.getInstance().getLevelRanges().entrySet()) {
            if (experience >= e.getValue().min && experience < e.getValue().max) tier = e.getKey();
        }
        return tier;
    }

    public static CharSequence toLevelText(int experience) {
        return "V" + getLevelTier(experience);
    }
}
