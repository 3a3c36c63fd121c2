package com.dravator.app.ui.fragment.redemption_code;

import com.dravator.app.graphql.gen.types.GCGameSKinOfGame;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import unnamed.LoadResult;
import unnamed.ToastUtil;

/**
 * Puts the server's games into the fragment's game list, selects the first and loads its codes.
 * An error is shown as a toast and leaves the list as it was.
 */
public final class GameListConsumer implements Consumer<LoadResult<List<GCGameSKinOfGame>>> {
    private final RedemptionCodeFragment fragment;

    public GameListConsumer(RedemptionCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(LoadResult<List<GCGameSKinOfGame>> result) {
        if (result.error != null) {
            ToastUtil.show(result.error.message);
            return;
        }
        fragment.gameItems.clear();
        for (GCGameSKinOfGame game : result.data) {
            fragment.gameItems.add(new GameAdapter.GameItem(game, fragment.gameItems.isEmpty()));
        }
        fragment.gameAdapter.notifyDataSetChanged();
        if (!result.data.isEmpty()) fragment.loadCodeInfo(result.data.get(0).getName());
    }
}
