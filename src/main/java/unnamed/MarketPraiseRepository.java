package unnamed;

import com.dravator.app.graphql.gen.types.GCAppConfig;
import com.dravator.app.graphql.gen.types.GCGameSKinAppConfig;
import com.dravator.app.graphql.gen.types.GCGameSKinOfGame;
import com.dravator.app.graphql.gen.types.GCGameSkinOfGameV1;
import com.dravator.app.graphql.gen.types.GCGameSkinOfSkinV1;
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

    /** The games of the redemption-code tab, with their icons. */
    public LoadResult<List<GCGameSKinOfGame>> fetchRedemptionCodeGames() {
        return ConfigLoader.getInstance().query("query{getGCGameSkinService{getGCGameSkinGames{name icon}}}",
                new TypeToken<List<GCGameSKinOfGame>>() {}.getType(), "getGCGameSkinService", "getGCGameSkinGames");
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

    /** The games of the home tab. */
    public LoadResult<List<GCGameSkinOfGameV1>> getGameList() {
        return ConfigLoader.getInstance().query("query{getGCGameSkinService{getGCGameSkinOfGameV1List{id name icon}}}",
                new TypeToken<List<GCGameSkinOfGameV1>>() {}.getType(), "getGCGameSkinService", "getGCGameSkinOfGameV1List");
    }

    /** Up to pageSize skins of a game (of every game when gameId is null), from the offset-th on. */
    public LoadResult<List<GCGameSkinOfSkinV1>> getSkinList(String gameId, int pageSize, int offset) {
        String game = gameId == null ? "" : "game: " + ConfigLoader.quote(gameId) + ", ";
        return ConfigLoader.getInstance().query("query{getGCGameSkinService{getGCGameSkinOfSkinV1List(" + game + "offset: " + offset
                        + ", limit: " + pageSize + "){id name imageUrl price originalPriceFen}}}",
                new TypeToken<List<GCGameSkinOfSkinV1>>() {}.getType(), "getGCGameSkinService", "getGCGameSkinOfSkinV1List");
    }

    /** The skins of every game whose name contains keyword. */
    public LoadResult<List<GCGameSkinOfSkinV1>> searchSkins(String keyword) {
        LoadResult<List<GCGameSkinOfSkinV1>> result = getSkinList(null, 1000, 0);
        if (result.data != null) result.data.removeIf(skin -> skin.getName() == null || !skin.getName().contains(keyword));
        return result;
    }
}
