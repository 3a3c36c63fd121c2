package unnamed;

import com.dravator.app.graphql.gen.types.GCWZHeroDetails;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The app's content queries against the API server (skins, heroes, configs). */
public final class MarketPraiseRepository {
    private static final MarketPraiseRepository INSTANCE = new MarketPraiseRepository();

    public static MarketPraiseRepository getInstance() {
        return INSTANCE;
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
