/*
 * Binds news items into list rows: each row shows an image loaded by ImageLoader, a title and a
 * source line, and a tap anywhere on the row opens H5Activity for that item. Rows are inflated
 * from adapter_news_item and their views are looked up once in ViewHolder.
 */
package com.dravator.app.ui.fragment.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.wxfg.pfdwj.R;
import com.dravator.app.ui.activity.h5.H5Activity;

import unnamed.ImageLoader;
import unnamed.NewsItem;

public class Adapter extends BaseQuickAdapter<NewsItem, Adapter.ViewHolder> {

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position, @Nullable NewsItem item) {
        ImageLoader.load(holder.picture, item.picture);
        holder.title.setText(item.title);
        // The source follows a fixed label prefix, and a null source prints as the text null
        // through string concatenation.
        holder.source.setText("来源:" + item.source);
        // A new listener is built on each bind and captures this item, so a recycled row opens the
        // item it was last bound to, passing its title and URL under the extras keys _TITLE and
        // _URL.
        View.OnClickListener listener = view -> {
            Intent intent = new Intent(getContext(), H5Activity.class);
            intent.putExtra("_TITLE", item.title);
            intent.putExtra("_URL", item.url);
            getContext().startActivity(intent);
        };
        // The row and each child view get the same listener, so a tap on any part of the row opens
        // the same page.
        holder.itemView.setOnClickListener(listener);
        holder.picture.setOnClickListener(listener);
        holder.title.setOnClickListener(listener);
        holder.source.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_news_item, parent, false));
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView picture;
        public final TextView title;
        public final TextView source;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id._ImageViewPicture);
            title = itemView.findViewById(R.id._TextViewTitle);
            source = itemView.findViewById(R.id._TextViewSource);
        }
    }
}
