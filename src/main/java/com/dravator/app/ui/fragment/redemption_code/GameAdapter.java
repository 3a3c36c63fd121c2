/*
 * Shows games as selectable rows. Each row loads the game's icon with Glide, center-cropped with
 * rounded corners, and styles the name by its item's selected flag. Tapping an icon makes that
 * item the only selected one, rebinds every row and passes the game's name to the listener.
 * Inflation, binding and counting read the context and items fields, so both must be set before
 * the RecyclerView asks for rows.
 */
package com.dravator.app.ui.fragment.redemption_code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCGameSKinOfGame;
import com.dravator.common.data.CommonData;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<GameItem> items;
    public OnCodeSelectedListener listener;

    public GameAdapter() {
        throw null;
    }

    /**
     * The int argument is unused, and context, items and listener stay null until their public
     * fields are assigned.
     */
    public GameAdapter(int i) {
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_redemption_code_item, parent, false);
        return new GameViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameViewHolder viewHolder = (GameViewHolder) holder;
        GameItem item = items.get(position);
        GCGameSKinOfGame game = item.game;
        String iconUrl = game.getIcon();
        // Icon-loading errors are caught and printed, so the name and selection state below are
        // still bound.
        try {
            RequestManager requestManager = Glide.with(CommonData.get().getContext());
            RequestBuilder<Drawable> request = requestManager.as(Drawable.class)
                    .load(iconUrl);
            Transformation<Bitmap>[] transformations = new Transformation[2];
            transformations[0] = new CenterCrop();
            float radius = 8; // dp
            CommonData.get().getContext();
            // The 8 dp corner radius becomes pixels through the display density and Math.round: at
            // density 2.625, 8 × 2.625 = 21 px.
            transformations[1] = new RoundedCorners(Math.round(radius * CommonData.get().getContext().getResources().getDisplayMetrics().density));
            // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
            // A failed load shows ic_load_error_1.
            request.transform(transformations).error(R.mipmap.ic_load_error_1)
                    .into(viewHolder.icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.name.setText(game.getName());
        // Both branches set the background image, the colour and the typeface, so a recycled row
        // never keeps the other state's look.
        if (item.selected) {
            viewHolder.select.setImageResource(R.mipmap.clock_in_yellow_bg);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.main_1));
            viewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.select.setImageResource(R.mipmap.clock_in_img_bg);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        View.OnClickListener selectListener = view -> {
            // Every item is cleared before the tapped one is set, so only it stays selected.
            // notifyDataSetChanged then rebinds all rows to redraw the old and the new selection.
            for (GameItem value : items) value.selected = false;
            item.selected = true;
            notifyDataSetChanged();
            if (listener != null) listener.onCodeSelected(game.getName());
        };
        // Only the icon takes the tap, because the rest of the row gets no listener here.
        viewHolder.icon.setOnClickListener(selectListener);
    }

    public static final class GameViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final ImageView select;

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id._ImageViewIcon);
            name = itemView.findViewById(R.id._TextViewName);
            select = itemView.findViewById(R.id._ImageViewSelect);
        }
    }

    public interface OnCodeSelectedListener {
        void onCodeSelected(String gameName);
    }

    /**
     * Pairs a game with its selection flag, which the tap listener changes in place.
     */
    public static final class GameItem {
        public final GCGameSKinOfGame game;
        public boolean selected;

        public GameItem(GCGameSKinOfGame game, boolean selected) {
            this.game = game;
            this.selected = selected;
        }
    }
}
