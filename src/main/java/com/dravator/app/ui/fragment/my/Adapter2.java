/*
 * Shows a non-scrolling menu of text rows, each inflated from adapter_my_fun_2 and filled from a
 * ListItem. Tapping a row, its label or its right-hand icon passes the row text to
 * PageOpener.open. The owner must set context and items before the RecyclerView asks for views,
 * because onCreateViewHolder, onBindViewHolder and getItemCount read both fields directly.
 */
package com.dravator.app.ui.fragment.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wxfg.pfdwj.R;

import java.util.List;

import unnamed.PageOpener;

public class Adapter2 extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and as the context handed to PageOpener. The owner assigns it
     * after construction.
     */
    public Context context;
    /**
     * Used exactly as given, not copied, so getItemCount and binding see whatever the owner's list
     * holds at that moment.
     */
    public List<ListItem> items;

    public Adapter2() {
        // Unusable constructor; instances are built with Adapter2(int).
        throw new NullPointerException();
    }

    /**
     * The int argument is ignored. This is the constructor MyFragment calls.
     */
    public Adapter2(int unused) {
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_my_fun_2, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        ListItem item = items.get(position);
        viewHolder.nameView.setText(item.text);

        // One listener serves all three views, and the row text is its only input. For example,
        // the "兑换记录" row calls PageOpener.open(context, "兑换记录").
        View.OnClickListener toPage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageOpener.open(context, item.text);
            }
        };

        viewHolder.itemView.setOnClickListener(toPage);
        viewHolder.nameView.setOnClickListener(toPage);
        viewHolder.rightIcon.setOnClickListener(toPage);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the label and right icon once per inflated row, so binding only sets text and
     * listeners.
     */
    public final static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView rightIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id._TextViewName);
            rightIcon = itemView.findViewById(R.id._ImageViewRight);
        }
    }

    /**
     * Immutable row model. Its text is both the displayed label and the key passed to PageOpener.
     */
    public final static class ListItem {
        public final String text;
        public ListItem(String text) {
            this.text = text;
        }
    }


}
