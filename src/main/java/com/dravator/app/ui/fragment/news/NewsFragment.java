package com.dravator.app.ui.fragment.news;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wxfg.pfdwj.R;
import com.dravator.app.ui.adapter.MyLoadMoreAdapter;
import com.dravator.app.ui.base.AppBaseFragment;
import com.dravator.app.ui.base.MyGridLayoutManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import unnamed.NewsConsumer;
import unnamed.NewsOnSubscribe;

/**
 * Pull-to-refresh news list, paged, with a trailing load-more footer after the content rows.
 */
public class NewsFragment extends AppBaseFragment {
    public static final int INITIAL_PAGE = 0;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public Adapter contentAdapter;
    public MyLoadMoreAdapter loadMoreAdapter;
    public QuickAdapterHelper concatAdapter;
    public ClassicsHeader header;
    /**
     * Page to request next: reset to INITIAL_PAGE on refresh and raised by one on each load-more.
     */
    public int pageIndex = INITIAL_PAGE;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public final void initView() {
        refreshLayout = rootView.findViewById(R.id._SmartRefreshLayout);
        recyclerView = rootView.findViewById(R.id._RecyclerView);
        header = new ClassicsHeader(requireContext());
        header.setAccentColor(getResources().getColor(R.color.text_color_blue));
        refreshLayout.setRefreshHeader(header);
        contentAdapter = new Adapter();
        loadMoreAdapter = new MyLoadMoreAdapter();
        loadMoreAdapter.setOnLoadMoreListener(new TrailingLoadStateAdapter.OnTrailingListener() {
            @Override
            public void onLoad() {
                // The index is advanced before loadData, because NewsOnSubscribe receives this
                // fragment and the request must see the next page.
                pageIndex += 1;
                loadData();
                concatAdapter.setTrailingLoadState(LoadState.Loading.INSTANCE);
            }

            @Override
            public boolean isAllowLoading() {
                // Load-more is refused whenever refreshLayout.isRefreshing() returns true; the same call
                // gates touches on the list below.
                return !refreshLayout.isRefreshing();
            }

            @Override
            public void onFailRetry() {
                // The failed page is asked for again: pageIndex was not advanced past it.
                loadData();
            }
        });
        ConcatAdapter.Config config = ConcatAdapter.Config.DEFAULT;
        concatAdapter = new QuickAdapterHelper.Builder(contentAdapter).setTrailingLoadStateAdapter(loadMoreAdapter).setConfig(config).build();
        // The RecyclerView is given the wrapper's ConcatAdapter, not the wrapper object itself.
        recyclerView.setAdapter(concatAdapter.getAdapter());
        concatAdapter.setTrailingLoadState(LoadState.None.INSTANCE);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 1));
        refreshLayout.setOnRefreshListener(layout -> {
            concatAdapter.setTrailingLoadState(LoadState.None.INSTANCE);
            // A refresh resets the footer state and paging before reloading, so it always starts
            // from the first page.
            pageIndex = INITIAL_PAGE;
            loadData();
        });
        // Swallow touches on the list while a refresh is running
        recyclerView.setOnTouchListener((v, event) -> refreshLayout.isRefreshing());
        // The first load runs only after the footer callback and refresh listener are set, so its
        // result has both in place.
        loadData();
    }

    /** The running load: a new load and onDestroyView dispose it. */
    public Disposable newsLoad;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        newsLoad.dispose();
    }

    public final void loadData() {
        // Loading runs on the io scheduler and NewsConsumer gets results on the main thread, where
        // it can touch views. Emissions the consumer cannot keep up with are dropped, not
        // buffered. Each call starts a new subscription and disposes the one before.
        if (newsLoad != null) newsLoad.dispose();
        newsLoad = Flowable.create(new NewsOnSubscribe(this), BackpressureStrategy.DROP).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NewsConsumer(this));
    }
}
