/*
 * RecyclerView adapter for the adapter_my_fun row layout. onCreateViewHolder wraps each inflated
 * row in a FunViewHolder, whose constructor finds the row's icon and name views by id.
 */
package com.dravator.app.ui.fragment.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wxfg.pfdwj.R;

public class FunAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so parent only supplies layout params and
        // RecyclerView attaches the view itself.
        FunViewHolder holder = new FunViewHolder(LayoutInflater.from(null).inflate(R.layout.adapter_my_fun, parent, false));
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FunViewHolder viewHolder = (FunViewHolder)holder;
        throw new NullPointerException();
    }

    @Override
    public final int getItemCount() {
        throw new NullPointerException();
    }

    /**
     * The icon and name views are held only in constructor locals, so the holder exposes nothing
     * beyond itemView.
     */
    public final static class FunViewHolder extends RecyclerView.ViewHolder {
        public FunViewHolder(@NonNull View itemView) {
            super(itemView);

            ImageView imageView = itemView.findViewById(R.id._ImageViewIcon);
            TextView nameView = itemView.findViewById(R.id._TextViewName);
        }
    }


}
