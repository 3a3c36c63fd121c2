/*
 * Lists redemption codes for one game, showing each code's name, its code and an action label
 * chosen by its type. A tap copies an ORDINARY code to the clipboard. Any other type is checked
 * against the reward verify count from CommonData and only shows a toast. Both paths can send an
 * analytics event carrying gameName.
 */
package com.dravator.app.ui.fragment.redemption_code;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCode;
import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCodeType;
import com.dravator.common.data.CommonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.ToastUtil;

public class InfoAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<GCGameSkinRedemptionCode> codes;
    /**
     * Not set by the constructor, so analytics events carry null until it is assigned. HashMap
     * accepts the null value.
     */
    public String gameName;

    /**
     * The given list is kept as is, so later changes to it appear once the adapter is notified.
     */
    public InfoAdapter(FragmentActivity activity, ArrayList<GCGameSkinRedemptionCode> codes) {
        context = activity;
        this.codes = codes;
    }

    public static final class InfoViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView code;
        public final TextView copy;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id._TextViewName);
            code = itemView.findViewById(R.id._TextViewCode);
            copy = itemView.findViewById(R.id._TextViewCopy);
        }
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_redemption_code_info_item, parent, false);
        return new InfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InfoViewHolder viewHolder = (InfoViewHolder) holder;
        GCGameSkinRedemptionCode code = codes.get(position);
        viewHolder.name.setText(code.getName());
        // ADVANCED codes get the redeem label and all other types get the copy label. The code
        // text is set the same way in both branches.
        if (code.getType() == GCGameSkinRedemptionCodeType.ADVANCED) {
            viewHolder.code.setText(code.getCode());
            viewHolder.copy.setText("兑换");
        } else {
            viewHolder.code.setText(code.getCode());
            viewHolder.copy.setText("复制");
        }
        View.OnClickListener clickListener = view -> {
            // Any type other than ORDINARY goes to the count check below.
            if (code.getType() == GCGameSkinRedemptionCodeType.ORDINARY) {
                String text = code.getCode();
                ClipboardManager clipboardmanager = (ClipboardManager) CommonData.get().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null, in which case nothing is copied, yet the
                // success toast still shows.
                if (clipboardmanager != null) {
                    clipboardmanager.setPrimaryClip(ClipData.newPlainText("Label", text));
                }
                ToastUtil.show("复制成功");
                // The event map is built and tracked only while the Analytics instance is enabled.
                if (Analytics.getInstance().enabled) {
                    HashMap<String, Object> map = new HashMap<>();
                    String name = code.getName();
                    map.put("category", "copy_redemption_code");
                    map.put("redemption_code_name", name);
                    map.put("game_name", gameName);
                    Analytics.getInstance().track(map);
                }
            } else {
                int verifyCount = CommonData.get().getRewardVerifyCount();
                // A count below 88 counts as locked. At 87 the user sees the not-unlocked toast.
                // At 88 or more the user sees the all-redeemed toast and the
                // copy_redemption_code_88 event is sent. Neither case copies anything.
                if (verifyCount < 88) {
                    ToastUtil.show("未解锁兑换");
                } else {
                    ToastUtil.show("很遗憾，本场次兑换码已兑完，请留意下一场次");
                    if (Analytics.getInstance().enabled) {
                        HashMap<String, Object> map = new HashMap<>();
                        String name = code.getName();
                        map.put("category", "copy_redemption_code_88");
                        map.put("redemption_code_name", name);
                        map.put("game_name", gameName);
                        Analytics.getInstance().track(map);
                    }
                }
            }
        };
        // The row and the label share one listener, so tapping either does the same thing.
        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.copy.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }
}
