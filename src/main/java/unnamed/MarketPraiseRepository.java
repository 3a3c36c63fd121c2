package unnamed;

import com.dravator.app.graphql.gen.types.GCAppConfig;
import com.dravator.app.graphql.gen.types.GCGameSKinAppConfig;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.app.graphql.gen.types.GCWZHeroDetails;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The app's content queries against the API server (skins, heroes, configs). */
public final class MarketPraiseRepository {
    private static final MarketPraiseRepository INSTANCE = new MarketPraiseRepository();

    public static MarketPraiseRepository getInstance() {
        return INSTANCE;
    }

    /** The lines of the market-praise prompt. */
    public static LoadResult<List<String>> loadList() {
        return ConfigLoader.getInstance().query("query{getGCGameSkinService{getMarketPraiseList}}",
                new TypeToken<List<String>>() {}.getType(), "getGCGameSkinService", "getMarketPraiseList");
    }

    /** The signed-in viewer. */
    public LoadResult<GCViewer> fetchViewer() {
        return !ConfigLoader.getInstance().isLoggedIn() ? new LoadResult<>(AdErrorCode.UNAUTHORIZED.error)
                : ConfigLoader.getInstance().query("query{getGCUserService{getViewer}}", GCViewer.class, "getGCUserService", "getViewer");
    }

    /** The app config: main screen choice and the legal pages' addresses. */
    public LoadResult<GCAppConfig> fetchAppConfig() {
        return ConfigLoader.getInstance().query("query{getGCClientService{getGCAppConfig}}",
                GCAppConfig.class, "getGCClientService", "getGCAppConfig");
    }

    /** The skin app config: the red-packet entry's switch and threshold, the praise prompt. */
    public LoadResult<GCGameSKinAppConfig> fetchGameSkinConfig() {
        return ConfigLoader.getInstance().query("query{getGCGameSkinService{getGCGameSKinAppConfig{enabled threshold showMarketPraise}}}",
                GCGameSKinAppConfig.class, "getGCGameSkinService", "getGCGameSKinAppConfig");
    }

    /** The ranking details of the hero with this id and type; no data (and no error) when none has them. */
    public LoadResult<GCWZHeroDetails> queryHeroDetails(String heroId, String heroType) {
        LoadResult<List<GCWZHeroDetails>> found = ConfigLoader.getInstance().query("query{getGCWZHeroService{getGCWZHeroes(id: "
                        + ConfigLoader.quote(heroId) + ", type: " + ConfigLoader.quote(heroType)
                        + "){name dateTime nationalStdRank goldName goldCount silverName silverCount bronzeName bronzeCount}}}",
                new TypeToken<List<GCWZHeroDetails>>() {}.getType(), "getGCWZHeroService", "getGCWZHeroes");
        LoadResult<GCWZHeroDetails> result = new LoadResult<>(found.error);
        if (found.data != null && !found.data.isEmpty()) {
            result.data = found.data.get(0);
        }
        return result;
    }
}
