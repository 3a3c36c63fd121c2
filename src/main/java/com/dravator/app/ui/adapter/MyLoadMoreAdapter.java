/*
 * Builds each footer as a plain centered TextView in code and sets its text from the load state
 * with the library's strings. The click listener reads the adapter's state at tap time, not at
 * bind time, so a tap acts on the latest state.
 */
package com.dravator.app.ui.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.R;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

/**
 * The footer under a paged list: one line telling the load state. A tap loads the next page, or
 * asks for the failed one again; the list's OnTrailingListener does the loading.
 */
public class MyLoadMoreAdapter extends TrailingLoadStateAdapter<RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @NonNull LoadState loadState) {
        TextView text = new TextView(parent.getContext());
        // Converts 40 dp to pixels: at a density of 3.0 the footer is 120 px tall.
        int height = Math.round(40 * parent.getResources().getDisplayMetrics().density);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> {
            LoadState state = getLoadState();
            if (state instanceof LoadState.Error) {
                invokeFailRetry();
            } else if (state instanceof LoadState.NotLoading && !state.getEndOfPaginationReached()) {
                invokeLoadMore();
            }
        });
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull LoadState loadState) {
        ((TextView) holder.itemView).setText(loadState instanceof LoadState.Loading ? R.string.brvah_loading
                : loadState instanceof LoadState.Error ? R.string.brvah_load_failed
                : loadState.getEndOfPaginationReached() ? R.string.brvah_load_end : R.string.brvah_load_complete);
    }
}
