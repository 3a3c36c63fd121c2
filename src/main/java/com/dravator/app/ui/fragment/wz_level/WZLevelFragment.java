/*
 * Shows a grid of GCWZHero items, five per row, in a RecyclerView. The grid's adapter reads the
 * fragment's own levelList. Each time view state is restored, a WzLevelSource is run on the io
 * scheduler, and its results are delivered on the main thread to a WzLevelSubscriber that is given
 * this fragment.
 */
package com.dravator.app.ui.fragment.wz_level;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.app.graphql.gen.types.GCWZHero;
import com.wxfg.pfdwj.R;
import com.dravator.app.ui.base.AppBaseFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import unnamed.WzLevelSource;
import unnamed.WzLevelSubscriber;

public class WZLevelFragment extends AppBaseFragment {

    public static final int DEFAULT_MODE = 0;
    /**
     * Handed to the adapter by reference in initView, so the adapter reads this same list object
     * rather than a copy.
     */
    public final ArrayList<GCWZHero> levelList = new ArrayList<>();
    public RecyclerView recyclerView;
    public Adapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_wz_level;
    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // With DROP, items emitted while the subscriber has no outstanding demand are discarded
        // rather than buffered.
        Flowable.create(new WzLevelSource(), BackpressureStrategy.DROP).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new WzLevelSubscriber(this));
    }

    @Override
    public final void initView() {
        recyclerView = rootView.findViewById(R.id._RecyclerView);

        FragmentActivity activity = getActivity();
        Adapter levelAdapter = new Adapter(DEFAULT_MODE);
        levelAdapter.context = activity;
        levelAdapter.data = levelList;
        adapter = levelAdapter;
        recyclerView.setAdapter(levelAdapter);

        // Span count 5 puts five cells in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
    }
}
