/*
 * Binds result entries into RecyclerView rows, each showing an avatar, nickname, amount, time,
 * best marker and divider. The owner must assign context and items before the list is attached,
 * because inflation reads context and every count and bind reads items directly. The list is kept
 * by reference, so the owner changes it and then calls a notify method.
 */
package com.dravator.app.ui.activity.rp_result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wxfg.pfdwj.R;
import com.dravator.common.data.CommonData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.ImageLoader;

public class Adapter extends RecyclerView.Adapter {

    public List<RPResultItem> items;
    public Context context;

    /**
     * Formats an entry's epoch milliseconds as year-month-day hour:minute:second in the device's
     * default time zone.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The int argument is not used; context and items stay null until the owner sets them.
     */
    public Adapter(int i) {
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_red_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        RPResultItem item = items.get(position);

        // Both branches set visibility because a recycled holder still carries the previous row's
        // state.
        if (item.isBest) {
            vh.bestLayout.setVisibility(View.VISIBLE);
        } else {
            vh.bestLayout.setVisibility(View.GONE);
        }

        vh.nicknameView.setText(item.nickname);
        vh.amountView.setText(String.valueOf(item.amount));
        Date date = new Date(item.timestamp);
        vh.timeView.setText(dateFormat.format(date));

        // The viewer's own entry replaces the stored nickname with fixed text and loads its avatar
        // by viewer id instead of using avatarRes.
        if (item.isSelf) {
            vh.nicknameView.setText("我");
            ImageLoader.loadAvatar(vh.avatarView, CommonData.get().getViewerId());
        } else {
            vh.avatarView.setImageResource(item.avatarRes);
        }

        // Only the last row hides its divider; with 3 items that is position 2.
        if (position == items.size() - 1) {
            vh.dividerView.setVisibility(View.GONE);
        } else {
            vh.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatarView;
        public final TextView nicknameView;
        public final TextView amountView;
        public final LinearLayout bestLayout;
        public final ImageView dividerView;
        public final TextView timeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id._ImageViewAvatar);
            nicknameView = itemView.findViewById(R.id._TextViewNickname);
            amountView = itemView.findViewById(R.id._TextViewAmount);
            bestLayout = itemView.findViewById(R.id._LinearLayoutSQZJ);
            dividerView = itemView.findViewById(R.id._ImageViewFGX);
            timeView = itemView.findViewById(R.id._TextViewCreateTime);
        }
    }

    /**
     * Plain fields that the result screen also converts to JSON and reads back, so renaming one
     * changes the stored keys and older saved lists lose that value.
     */
    public final static class RPResultItem {
        public String nickname;
        public int avatarRes;
        public int amount;
        public long timestamp;
        public boolean isSelf;
        public boolean isBest;
    }

}
