/*
 * Sends a GraphQL query for the heroes' id, type, name and icon through ConfigLoader, and emits
 * the result as a single LoadResult each time it is subscribed.
 */
package unnamed;

import com.dravator.app.graphql.gen.types.GCWZHero;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.util.List;

/** Emits one LoadResult: every hero of the ranking list. */
public final class WzLevelSource implements FlowableOnSubscribe<LoadResult<List<GCWZHero>>> {

    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<List<GCWZHero>>> emitter) {
        // The anonymous TypeToken keeps the List<GCWZHero> element type for Gson at run time. The
        // two trailing names match the nested service and field in the query.
        emitter.onNext(ConfigLoader.getInstance().query("query{getGCWZHeroService{getGCWZHeroes{id type name icon}}}",
                new TypeToken<List<GCWZHero>>() {}.getType(), "getGCWZHeroService", "getGCWZHeroes"));
    }
}
