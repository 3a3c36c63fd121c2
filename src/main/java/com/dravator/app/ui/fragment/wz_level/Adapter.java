/*
 * Binds each GCWZHero in data to an icon-and-name cell and turns a tap on the cell into a details
 * screen for that hero. The owner has to set the public context and data fields before the list
 * first lays out. Inflating a cell and starting the activity both use context, while the item
 * count and binding read data directly.
 */
package com.dravator.app.ui.fragment.wz_level;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.app.graphql.gen.types.GCWZHero;
import com.dravator.app.ui.activity.wz_levle_details.WZLevleDetailsActivity;
import com.wxfg.pfdwj.R;

import java.util.ArrayList;

import unnamed.ImageLoader;

/**
 * Hero cells (icon and name) over the GCWZHero items in data; a tap opens the hero's details with
 * the extras "hero" (id) and "type".
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

    /**
     * Set by the owner after construction; it inflates the cells and starts the details activity.
     */
    public Context context;
    /**
     * Must be non-null before the list asks for its count. A change to its contents only shows
     * after the owner notifies the adapter.
     */
    public ArrayList<GCWZHero> data;

    /** mode: WZLevelFragment.DEFAULT_MODE, the only one there is. */
    public Adapter(int mode) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_wz_level_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GCWZHero hero = data.get(position);
        ImageLoader.load(holder.icon, hero.getIcon());
        holder.name.setText(hero.getName());
        // The listener is replaced at every bind, so a recycled cell always opens the hero it
        // currently shows.
        holder.itemView.setOnClickListener(view -> context.startActivity(new Intent(context, WZLevleDetailsActivity.class)
                .putExtra("hero", hero.getId()).putExtra("type", hero.getType())));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id._ImageViewIcon);
            name = itemView.findViewById(R.id._TextViewName);
        }
    }
}
