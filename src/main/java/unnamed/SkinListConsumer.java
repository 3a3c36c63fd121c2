/*
 * Receives the game list and rebuilds HomeFragment's two parallel lists, with game items for the
 * tabs and SkinFragment pages for the pager, index by index.
 */
package unnamed;

import android.os.Bundle;

import com.dravator.app.graphql.gen.types.GCGameSkinOfGameV1;
import com.dravator.app.ui.fragment.home.HomeFragment;
import com.dravator.app.ui.fragment.home.SkinFragment;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/** Turns the loaded games into the home tab's game tabs, one SkinFragment page per game, in order. */
public class SkinListConsumer implements Consumer<LoadResult<List<GCGameSkinOfGameV1>>> {
    private final HomeFragment fragment;

    public SkinListConsumer(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(LoadResult<List<GCGameSkinOfGameV1>> result) {
        // On error the user only sees a toast, and the existing tabs and pages stay as they were.
        if (result.error != null) {
            ToastUtil.show(result.error.message);
            return;
        }
        fragment.gameItems.clear();
        fragment.pageFragments.clear();
        for (GCGameSkinOfGameV1 game : result.data) {
            SkinFragment page = new SkinFragment();
            Bundle args = new Bundle();
            // Each page learns its game through the "game" argument, which holds the game's id.
            args.putString("game", game.getId());
            page.setArguments(args);
            fragment.gameItems.add(game);
            fragment.pageFragments.add(page);
        }
        // Both adapters are notified only after both lists are filled, so tab i and page i refer
        // to the same game.
        fragment.gameAdapter.notifyDataSetChanged();
        fragment.pagerAdapter.notifyDataSetChanged();
    }
}
