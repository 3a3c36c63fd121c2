/*
 * Builds the query for one page of news and emits the result ConfigLoader returns for it. The page
 * is read from NewsFragment.pageIndex when this source is made, so a later change to pageIndex
 * does not alter a source already built; NewsConsumer captures the same index to drop pages that
 * are out of date.
 */
package unnamed;

import com.dravator.app.ui.fragment.news.NewsFragment;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.util.List;

/** Emits one LoadResult: the news page the fragment's pageIndex named when this was made. */
public final class NewsOnSubscribe implements FlowableOnSubscribe<LoadResult<List<NewsItem>>> {
    public static final int PAGE_SIZE = 10;
    private final int page;

    public NewsOnSubscribe(NewsFragment fragment) {
        page = fragment.pageIndex;
    }

    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<List<NewsItem>>> emitter) {
        // The offset is the page times PAGE_SIZE, so page 2 asks for offset 20 and limit 10.
        emitter.onNext(ConfigLoader.getInstance().query("query{getGCNewsService{getGCNewsList(offset: "
                        + page * PAGE_SIZE + ", limit: " + PAGE_SIZE + "){title source picture url}}}",
                new TypeToken<List<NewsItem>>() {}.getType(), "getGCNewsService", "getGCNewsList"));
    }
}
