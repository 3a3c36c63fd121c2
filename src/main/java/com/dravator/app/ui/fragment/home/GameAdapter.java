/*
 * Shows a horizontal row of game items, one per entry in the shared skins list, and keeps one of
 * them marked as selected. Each bind sets the item's indicator from selectedPosition and gives its
 * icon, indicator and text one shared click handler. A tap stores the new position, rebinds every
 * item so only that indicator stays selected, then tells the listener. Callers must assign context
 * and skins before the RecyclerView queries the adapter, because the constructor sets neither.
 */
package com.dravator.app.ui.fragment.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCGameSkinOfGameV1;

import java.util.List;

import unnamed.ImageLoader;

public class GameAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Index of the marked item; taps here and HomeFragment's page-change callback both write it
     * and then call notifyDataSetChanged.
     */
    public int selectedPosition;

    public List<GCGameSkinOfGameV1> skins;

    public interface OnItemSelectListener {

        void onSelect(int position);
    }

    public OnItemSelectListener listener;

    public GameAdapter() {
        throw null;
    }

    public GameAdapter(int unused) {
    }

    @Override
    public final int getItemCount() {
        // Reads the shared list's size directly, so entries added to it appear after the next
        // notify call.
        return skins.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, final int position) {
        GCGameSkinOfGameV1 game = skins.get(position);

        GameViewHolder holder = (GameViewHolder) _holder;

        if (selectedPosition == position) {
            holder.indicatorView.setSelected(true);
        } else {
            holder.indicatorView.setSelected(false);
        }

        // The captured position is the one from bind time; because each tap rebinds every item,
        // handlers are refreshed together with the indicators.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (null != listener) {
                    listener.onSelect(position);
                }
            }
        };
        holder.iconView.setOnClickListener(onClickListener);
        holder.indicatorView.setOnClickListener(onClickListener);
        holder.textView.setOnClickListener(onClickListener);


        ImageLoader.load(holder.iconView, game.getIcon());
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_game_item, parent, false));
    }


    public static final class GameViewHolder extends RecyclerView.ViewHolder {

        public final ShapeableImageView iconView;
        public final ImageView indicatorView;
        public final TextView textView;

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.home_tab_icon);
            indicatorView = itemView.findViewById(R.id.home_tab_indicator);
            textView = itemView.findViewById(R.id.home_tab_text);
        }
    }
}
