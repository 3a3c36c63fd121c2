package unnamed;

import com.dravator.app.graphql.gen.types.GCGameSKinOfGame;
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
}
