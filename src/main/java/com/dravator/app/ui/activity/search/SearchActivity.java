/*
 * Wires a search field and button to a background skin search and shows the result in a
 * SkinAdapter list. The button and the keyboard's search action both call search. search trims the
 * text, rejects empty input with a toast, runs the repository call on the io scheduler and hands
 * the LoadResult to show on the main thread. An add tap in the list shows an interstitial ad.
 */
package com.dravator.app.ui.activity.search;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.app.graphql.gen.types.GCGameSkinOfSkinV1;
import com.dravator.app.ui.base.AppBaseActivity;
import com.dravator.app.ui.fragment.home.SkinAdapter;
import com.wxfg.pfdwj.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import unnamed.InterstitialAdHolder;
import unnamed.LoadResult;
import unnamed.MarketPraiseRepository;
import unnamed.ToastUtil;

/** Skin search: the skins of every game whose name contains the typed text, in the skin list's rows. */
public class SearchActivity extends AppBaseActivity {
    public EditText input;
    public final SkinAdapter adapter = new SkinAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        input = findViewById(R.id._EditTextSearch);
        RecyclerView list = findViewById(R.id._RecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Each add tap shows the interstitial for this placement name; the dismiss listener does
        // nothing.
        adapter.onAddListener = () -> InterstitialAdHolder.show(this, "GAME_SKIN_ADD_ACTIVE", 0, (InterstitialAdHolder.OnDismissListener) () -> { });
        findViewById(R.id._ImageViewBack).setOnClickListener(v -> finish());
        findViewById(R.id._TextViewSearch).setOnClickListener(v -> search());
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so their default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search();
            return true;
        });
    }

    public void search() {
        // Trimmed, so a query of only spaces counts as empty.
        String keyword = input.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtil.show("请输入皮肤名称");
            return;
        }
        // The repository lookup runs off the main thread, and the result comes back on the main
        // thread, where the adapter may be touched.
        Single.fromCallable(() -> MarketPraiseRepository.getInstance().searchSkins(keyword))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show);
    }

    private void show(LoadResult<List<GCGameSkinOfSkinV1>> result) {
        // An error result shows its message and leaves the current rows as they were.
        if (result.error != null) {
            ToastUtil.show(result.error.message);
            return;
        }
        // An empty list still replaces the old rows before the no-results toast.
        adapter.submitList(result.data);
        if (result.data.isEmpty()) ToastUtil.show("没有找到相关皮肤");
    }
}
