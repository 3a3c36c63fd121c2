/*
 * Shows a paged list of game skins for the game id taken from the fragment arguments, with
 * pull-to-refresh, a trailing load-more footer and a skeleton placeholder that covers the list
 * until a load succeeds. initView wires the views, the adapters and the listeners, and initData
 * starts the first load. loadData runs the repository call on an io thread and applies the result
 * on the main thread. It replaces or appends items depending on pageIndex, which refresh resets to
 * FIRST_PAGE and load-more advances by pageSize. skinLoad holds the one running request that the
 * refresh, load-more and retry paths all share.
 */
package com.dravator.app.ui.fragment.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCGameSkinOfSkinV1;
import com.dravator.app.ui.adapter.MyLoadMoreAdapter;
import com.dravator.app.ui.base.AppBaseFragment;
import com.dravator.app.ui.base.MyGridLayoutManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

import unnamed.AdError;
import unnamed.InterstitialAdHolder;
import unnamed.LoadResult;
import unnamed.MarketPraiseRepository;
import unnamed.ShimmerAttachListener;
import unnamed.SkeletonScreen;
import unnamed.SkinAdapterCallback;
import unnamed.ToastUtil;
import unnamed.ViewReplacer;

public class SkinFragment extends AppBaseFragment {
    /**
     * The value pageIndex starts from and returns to on refresh; loadData compares against it to
     * choose between replacing the list and appending to it.
     */
    public static final int FIRST_PAGE = 0;

    public View skeletonView;
    public SkeletonScreen skeletonScreen;

    public ClassicsHeader header;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public QuickAdapterHelper concatAdapter;
    public SkinAdapter skinAdapter;
    public MyLoadMoreAdapter loadMoreAdapter;
    public String gameId;

    public final int pageSize = 10;
    /**
     * Grows by pageSize on each load-more rather than by one: after two load-mores it holds 0 + 10
     * + 10 = 20, and that number goes to getSkinList.
     */
    public int pageIndex = FIRST_PAGE;
    /**
     * The running load. A new load disposes it, so a load-more that a refresh overtook never lands
     * on the refreshed list; onDestroyView disposes it too.
     */
    public Disposable skinLoad;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_skin;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 隐藏骨架
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
        // Skeleton setup
        SkeletonScreen.Builder builder = new SkeletonScreen.Builder(skeletonView);
        builder.layoutResId = R.layout.skeleton_welfare_vertical;
        builder.shimmer = false; // 取消盒子闪光
        SkeletonScreen screen = new SkeletonScreen(builder);

        // 生成骨架视图
        View actualView = screen.actualView;
        ViewParent parent = actualView.getParent();
        View skeletonLoadingView;
        // Without a parent there is no slot to swap into, so no skeleton view is built, but the
        // screen is still stored at the end so later hide calls have a target.
        if (parent == null) {
            Log.e("SkeletonScreen", "the source view have not attach to any view");
            skeletonLoadingView = null;
        } else {
            ViewGroup parentView = (ViewGroup) parent;
            int layoutResId = screen.layoutResId;
            // Shimmer was turned off above, so the plain inflate in the else branch is the one
            // taken here.
            if (screen.shimmer) {
                ShimmerLayout shimmerLayout = (ShimmerLayout) LayoutInflater.from(actualView.getContext())
                        .inflate(com.ethanhua.skeleton.R.layout.layout_shimmer, parentView, false);
                shimmerLayout.setShimmerColor(screen.shimmerColor);
                shimmerLayout.setShimmerAngle(20);
                shimmerLayout.setShimmerAnimationDuration(1000);
                View innerView = LayoutInflater.from(actualView.getContext()).inflate(layoutResId, shimmerLayout, false);
                // The inner layout's own params are copied onto the wrapper so the wrapper takes
                // the size the skeleton layout declares.
                ViewGroup.LayoutParams layoutParams = innerView.getLayoutParams();
                if (layoutParams != null) {
                    shimmerLayout.setLayoutParams(layoutParams);
                }
                shimmerLayout.addView(innerView);
                shimmerLayout.addOnAttachStateChangeListener(new ShimmerAttachListener(shimmerLayout));
                shimmerLayout.startShimmerAnimation();
                skeletonLoadingView = shimmerLayout;
            } else {
                skeletonLoadingView = LayoutInflater.from(actualView.getContext()).inflate(layoutResId, parentView, false);
            }
        }

        // 用骨架视图替换原视图
        if (skeletonLoadingView != null) {
            ViewReplacer replacer = screen.replacer;
            // Skips the swap when the skeleton is already the view shown in the slot.
            if (replacer.currentView != skeletonLoadingView) {
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so any old parent lets go first.
                if (skeletonLoadingView.getParent() != null) {
                    ((ViewGroup) skeletonLoadingView.getParent()).removeView(skeletonLoadingView);
                }
                // The source's parent and position are looked up once and cached on the replacer.
                // For example, if the source is the third child, index becomes 2 and the skeleton
                // is later inserted at 2.
                if (replacer.sourceParent == null) {
                    View sourceView = replacer.sourceView;
                    ViewGroup sourceParent = (ViewGroup) sourceView.getParent();
                    replacer.sourceParent = sourceParent;
                    if (sourceParent == null) {
                        Log.e("ViewReplacer", "the source view have not attach to any view");
                        // The screen is stored even on this early return, so loadData's hide call
                        // still has an object to act on.
                        skeletonScreen = screen;
                        return;
                    }
                    int childCount = sourceParent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (sourceView == replacer.sourceParent.getChildAt(i)) {
                            replacer.index = i;
                            break;
                        }
                    }
                }
                replacer.targetView = skeletonLoadingView;
                // Removes whatever currently fills the slot and inserts the skeleton at the same
                // index with the source's id and layout params, so the layout around it keeps its
                // place.
                replacer.sourceParent.removeView(replacer.currentView);
                replacer.targetView.setId(replacer.sourceId);
                replacer.sourceParent.addView(replacer.targetView, replacer.index, replacer.layoutParams);
                replacer.currentView = replacer.targetView;
            }
        }
        skeletonScreen = screen;
    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // getSkinList receives gameId, so it must be set before any load runs; a missing arguments
        // bundle would throw here.
        gameId = getArguments().getString("game");
    }

    @Override
    public final void initData() {
        loadData();
    }

    @Override
    public final void initView() {
        skeletonView = rootView.findViewById(R.id.v_skeleton);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.rv_welfare);

        header = new ClassicsHeader(requireContext());
        header.setPrimaryColor(getResources().getColor(R.color.text_color_blue));
        refreshLayout.setRefreshHeader(header);

        skinAdapter = new SkinAdapter();
        // The add button only shows an interstitial ad; its dismiss callback does nothing.
        skinAdapter.onAddListener = new SkinAdapterCallback.OnAddListener() {
            @Override
            public void onAddClick() {
                InterstitialAdHolder.show(getActivity(), "GAME_SKIN_ADD_ACTIVE", 0, new InterstitialAdHolder.OnDismissListener() {
                    @Override
                    public void onDismiss() { }
                });
            }
        };
        loadMoreAdapter = new MyLoadMoreAdapter();
        loadMoreAdapter.setOnLoadMoreListener(new TrailingLoadStateAdapter.OnTrailingListener() {
            @Override
            public void onLoad() {
                // The offset is advanced before loadData because the request reads pageIndex when
                // it runs; the footer then shows Loading until the result sets a new state.
                pageIndex += pageSize;
                loadData(); // 加载更多数据
                concatAdapter.setTrailingLoadState(LoadState.Loading.INSTANCE);
            }

            @Override
            public boolean isAllowLoading() {
                return !refreshLayout.isRefreshing(); // 当手动刷新数据时不加载更多数据
            }

            @Override
            public void onFailRetry() {
                loadData(); // the failed offset again: pageIndex stays on it
            }
        });
        // The helper joins the skin adapter and the trailing footer adapter into one adapter,
        // which is what the RecyclerView receives next.
        concatAdapter = new QuickAdapterHelper.Builder(skinAdapter).setTrailingLoadStateAdapter(loadMoreAdapter).setConfig(ConcatAdapter.Config.DEFAULT).build();
        recyclerView.setAdapter(concatAdapter.getAdapter());
        // Starts with no footer state, so no footer shows before the first result arrives.
        concatAdapter.setTrailingLoadState(LoadState.None.INSTANCE);
        // 关闭item变更动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // A span count of 1 lays the skins out in a single column.
        recyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 1));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The footer is cleared and the offset reset before loading, so the result lands
                // through submitList and replaces the list instead of appending to it.
                concatAdapter.setTrailingLoadState(LoadState.None.INSTANCE);
                pageIndex = FIRST_PAGE;
                loadData();
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (refreshLayout.isRefreshing()) {
                    return true; //屏蔽掉被刷新的时候
                }
                return false;
            }
        });
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops a pending request so its result never reaches views that are already destroyed.
        if (skinLoad != null) skinLoad.dispose();
    }

    public final void loadData() {
        // Cancels any earlier request; for example, a refresh started during a load-more drops the
        // load-more result, which would otherwise be appended to the refreshed first page.
        if (skinLoad != null) skinLoad.dispose();
        skinLoad = Flowable.create(new FlowableOnSubscribe<LoadResult<List<GCGameSkinOfSkinV1>>>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull FlowableEmitter<LoadResult<List<GCGameSkinOfSkinV1>>> emitter) {
                // Runs on the io thread, and pageIndex and gameId are read at that moment rather
                // than when loadData was called.
                LoadResult<List<GCGameSkinOfSkinV1>> result = MarketPraiseRepository
                        .getInstance().getSkinList(gameId, pageSize, pageIndex);
                emitter.onNext(result);
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoadResult<List<GCGameSkinOfSkinV1>>>() {
            @Override
            public void accept(LoadResult<List<GCGameSkinOfSkinV1>> result) {
                AdError error = result.error;
                // On failure the toast shows the message, the footer switches to an error state
                // that offers retry, and the refresh ends as failed. pageIndex is left unchanged,
                // so onFailRetry asks for the same offset, and the skeleton stays visible.
                if (error != null) {
                    ToastUtil.show(error.message);
                    concatAdapter.setTrailingLoadState(new LoadState.Error(error));
                    refreshLayout.finishRefresh(false);
                } else {
                    List<GCGameSkinOfSkinV1> skins = result.data;
                    // An empty page puts the footer in its end-of-list state; a non-empty page
                    // keeps loading enabled and clears the refresh layout's no-more-data flag.
                    if (skins.size() == 0) {
                        concatAdapter.setTrailingLoadState(new LoadState.NotLoading(true));
                    } else {
                        concatAdapter.setTrailingLoadState(new LoadState.NotLoading(false));
                        refreshLayout.resetNoMoreData();
                    }
                    // pageIndex 0 replaces the list with submitList, while pageIndex 10 or higher
                    // appends with addAll. An empty first page therefore empties the list.
                    if (pageIndex == FIRST_PAGE) {
                        skinAdapter.submitList(skins);
                    } else {
                        skinAdapter.addAll(skins);
                    }
                    refreshLayout.finishRefresh(true);
                    // The skeleton is hidden only after a successful result, never after an error.
                    skeletonScreen.hide();
                }
            }
        });
    }
}
