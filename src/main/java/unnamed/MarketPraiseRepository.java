package unnamed;

import com.dravator.app.graphql.gen.types.GCGameSKinOfGame;
import com.dravator.app.graphql.gen.types.GCGameSkinOfGameV1;
import com.dravator.app.graphql.gen.types.GCGameSkinOfSkinV1;
import com.dravator.app.graphql.gen.types.GCWZHeroDetails;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The app's content queries against the API server (skins, heroes, configs). */
public final class MarketPraiseRepository {
    private static final MarketPraiseRepository INSTANCE = new MarketPraiseRepository();

    public static MarketPraiseRepository getInstance() {
        return INSTANCE;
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
