package unnamed;

import com.dravator.app.graphql.gen.types.GCWZHero;
import com.dravator.app.ui.fragment.wz_level.WZLevelFragment;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/** Fills the fragment's hero grid with the loaded list; an error is shown and keeps the grid. */
public final class WzLevelSubscriber implements Consumer<LoadResult<List<GCWZHero>>> {
    private final WZLevelFragment fragment;

    public WzLevelSubscriber(WZLevelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(LoadResult<List<GCWZHero>> result) {
        if (result.error != null) {
            ToastUtil.show(result.error.message);
            return;
        }
        fragment.levelList.clear();
        fragment.levelList.addAll(result.data);
        fragment.adapter.notifyDataSetChanged();
    }
}
