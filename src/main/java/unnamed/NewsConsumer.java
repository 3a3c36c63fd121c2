package unnamed;

import com.chad.library.adapter4.loadState.LoadState;
import com.dravator.app.ui.fragment.news.NewsFragment;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Puts a news page into the fragment's list: the first page replaces it, later pages append, an
 * empty page ends paging. An error is shown and leaves the list as it was. A page asked for before
 * a newer refresh or load-more is dropped.
 */
public final class NewsConsumer implements Consumer<LoadResult<List<NewsItem>>> {
    private final NewsFragment fragment;
    private final int page;

    public NewsConsumer(NewsFragment fragment) {
        this.fragment = fragment;
        page = fragment.pageIndex;
    }

    @Override
    public void accept(LoadResult<List<NewsItem>> result) {
        if (page != fragment.pageIndex) {
            return;
        }
        if (result.error != null) {
            ToastUtil.show(result.error.message);
            fragment.refreshLayout.finishRefresh(false);
            fragment.concatAdapter.setTrailingLoadState(new LoadState.Error(result.error));
            return;
        }
        if (page == NewsFragment.INITIAL_PAGE) {
            fragment.contentAdapter.submitList(result.data);
        } else {
            fragment.contentAdapter.addAll(result.data);
        }
        fragment.refreshLayout.finishRefresh(true);
        fragment.concatAdapter.setTrailingLoadState(new LoadState.NotLoading(result.data.isEmpty()));
    }
}
