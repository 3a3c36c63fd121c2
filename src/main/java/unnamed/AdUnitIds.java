package unnamed;

import com.dravator.app.graphql.gen.types.GCAdConfig;
import com.dravator.app.graphql.gen.types.GCAdUnitConfig;
import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.common.data.CommonData;

/** The ad units per type, as the server's ad config lists them. */
public final class AdUnitIds {
    public static final AdUnitIds instance = new AdUnitIds();

    /** The server's settings for the type, or null when it lists none. */
    public GCAdUnitConfig getConfig(AdType type) {
        GCAuthClientConfig authClientConfig = CommonData.get().getAuthClientConfig();
        GCAdConfig adConfig = authClientConfig == null ? null : authClientConfig.getAdConfig();
        if (adConfig == null || adConfig.getAdUnits() == null) return null;
        for (GCAdUnitConfig unit : adConfig.getAdUnits()) {
            if (type.name().equals(unit.getAdType())) return unit;
        }
        return null;
    }

    /** Null when the server lists no unit for the type. */
    public String getAdUnitId(AdType type) {
        GCAdUnitConfig config = getConfig(type);
        return config == null ? null : config.getAdUnitId();
    }
}
