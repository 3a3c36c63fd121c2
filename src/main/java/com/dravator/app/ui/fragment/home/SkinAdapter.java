/*
 * Binds skin records into list rows and routes each row's tap to one of three dialogs or to an
 * in-place exchange. Each bind fills the image, name, raw price, struck-through original price and
 * a tag on the first five rows, then picks the action label by checking coins, then active points,
 * then level, in that order. The click listener repeats the same checks when tapped, so it uses
 * the values current at that moment. A separate toggle stores the collected flag under a hashed
 * per-skin key and mirrors it into the collected-skins map. Each dialog is guarded by a static
 * instance field so only one of each kind is shown at a time.
 */
package com.dravator.app.ui.fragment.home;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCGameSkinOfSkinV1;
import com.dravator.app.ui.view.widget.ImageViewCorner3s;
import com.dravator.common.data.CommonData;

import java.util.HashMap;

import unnamed.ActiveHintClickListener;
import unnamed.ActiveHintCloseListener;
import unnamed.ActiveHintDialog;
import unnamed.Analytics;
import unnamed.AppConfigManager;
import unnamed.AppDialog;
import unnamed.DismissClickListener;
import unnamed.ExchangeTipDialog;
import unnamed.ExecClickListener;
import unnamed.ImageLoader;
import unnamed.KeyBuilder;
import unnamed.KeyValueStore;
import unnamed.MapUtil;
import unnamed.PriceFormatter;
import unnamed.SkinExecDialog;
import unnamed.ToastUtil;

public class SkinAdapter extends BaseQuickAdapter<GCGameSkinOfSkinV1, SkinAdapter.ViewHolder> {
    /**
     * Public and set from outside; handed to the active-hint dialog's listeners on click, so if it
     * is never assigned those listeners receive null.
     */
    public ActiveHintDialog.Callback onAddListener;

    @Override
    @NonNull
    public final SkinAdapter.ViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView without being added twice, since the RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_welfare_vertical, parent, false);
        return new SkinAdapter.ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageViewCorner3s productImage;
        public final TextView nameView;
        public final TextView currentPriceView;
        public final TextView originalPriceView;
        public final ImageView collectView;
        public final TextView hotNewView;
        public final RelativeLayout execLayout;
        public final TextView execText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivProduct);
            nameView = itemView.findViewById(R.id.tv_name);
            currentPriceView = itemView.findViewById(R.id.tv_current_price);
            TextView activeView = itemView.findViewById(R.id.tv_active);
            originalPriceView = itemView.findViewById(R.id.tv_original_price);
            collectView = itemView.findViewById(R.id.iv_collect);
            hotNewView = itemView.findViewById(R.id.iv_hot_new);
            execLayout = itemView.findViewById(R.id._RelativeLayoutExec);
            execText = itemView.findViewById(R.id._TextViewExec);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull SkinAdapter.ViewHolder viewHolder, int position, @Nullable GCGameSkinOfSkinV1 skin) {
        ImageLoader.load(viewHolder.productImage, skin.getImageUrl(), 3);
        // The current price is shown as the raw integer from getPrice, with no division, while the
        // original price below is converted from fen.
        String priceText = String.valueOf(skin.getPrice());
        TextView currentPriceView = viewHolder.currentPriceView;
        currentPriceView.setText(priceText);
        String name = skin.getName();
        TextView nameView = viewHolder.nameView;
        nameView.setText(name);
        int originalPriceFen = skin.getOriginalPriceFen();
        // Fen are divided by 100 as a double before formatting, e.g. 1999 becomes 19.99, which
        // FORMAT renders and then "元" is appended.
        String originalPriceText = PriceFormatter.FORMAT.format(originalPriceFen * 1.0 / 100) + "元";
        TextView originalPriceView = viewHolder.originalPriceView;
        originalPriceView.setText(originalPriceText);
        // setFlags replaces every paint flag with just these two, and setting them on each bind
        // keeps the strike-through on recycled rows.
        originalPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView hotNewView = viewHolder.hotNewView;
        // Adapter positions 0 to 4 get the tag; the GONE branch is needed because a recycled
        // holder may still be VISIBLE from an earlier row.
        if (position < 5) {
            hotNewView.setText("推荐");
            hotNewView.setVisibility(View.VISIBLE);
        } else {
            hotNewView.setVisibility(View.GONE);
        }
        // The first unmet requirement decides the label: with price 80 and 50 coins the label is
        // "获取金币" whatever the active or level values are.
        int coins = AppConfigManager.getInstance().getCoins();
        int price = skin.getPrice();
        TextView execText = viewHolder.execText;
        if (coins < price) {
            execText.setText("获取金币");
        } else {
            int active = AppConfigManager.getInstance().getActive();
            // The active threshold comes from the "need_active" key, with 100 used when no value
            // is stored.
            if (active < CommonData.get().getInt("need_active", 100)) {
                execText.setText("获取活跃");
            } else {
                int level = AppConfigManager.getInstance().getLevel();
                if (level < 1_000_000) {
                    execText.setText("升级等级");
                } else {
                    execText.setText("兑换");
                }
            }
        }

        // Re-reads coins, active and level at tap time rather than reusing the values from bind,
        // so a row bound earlier still acts on the current state.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int coins = AppConfigManager.getInstance().getCoins();
                int price = skin.getPrice();
                if (coins < price) {
                    showExecDialog(getContext(), skin);
                    return;
                }
                int active = AppConfigManager.getInstance().getActive();
                if (active < CommonData.get().getInt("need_active", 100)) {
                    showActiveDialog(getContext(), onAddListener);
                    return;
                }
                int level = AppConfigManager.getInstance().getLevel();
                if (level < 1_000_000) {
                    ToastUtil.show("请先升级至V10");
                    return;
                }
                // Only reached once all three checks pass; active is reset through the "active"
                // key, and coins are reduced by the price and written under the "coin" key.
                CommonData.get().putInt("active", 0);
                int newCoins = AppConfigManager.getInstance().getCoins() - skin.getPrice();
                // Coins are at least the price here, so the result is never below zero; e.g. 120
                // coins and price 100 store 20, and equal values store 0.
                if (newCoins <= 0) {
                    newCoins = 0;
                }
                CommonData.get().putInt("coin", newCoins);
                showExchangeDialog(getContext());
            }
        };
        // The same listener goes on the row and on five child views, so a tap on any of them runs
        // the same check chain.
        viewHolder.execLayout.setOnClickListener(clickListener);
        execText.setOnClickListener(clickListener);
        currentPriceView.setOnClickListener(clickListener);
        nameView.setOnClickListener(clickListener);
        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.productImage.setOnClickListener(clickListener);

        String skinId = skin.getId();
        CommonData data = CommonData.get();
        String collectKey = KeyBuilder.build("skin_collect", skinId);
        KeyValueStore store = data.store;
        String storeKey = CommonData.hashKey(collectKey);
        // 先查主存储，未命中再查备用存储
        boolean isCollected = store.mmkv.getBoolean(storeKey, false);
        // The fallback store is read only when the primary returned false, so a true in either
        // store marks the skin as collected.
        if (!isCollected) {
            isCollected = store.sharedPreferences.getBoolean(storeKey, false);
        }
        ImageView collectView = viewHolder.collectView;
        collectView.setSelected(isCollected);
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Flips the view state first, then reads it back, so the value persisted is the
                // state the user now sees.
                collectView.setSelected(!collectView.isSelected());
                boolean selected = viewHolder.collectView.isSelected();
                // Writes under the same hashed "skin_collect" key that bind reads, so the icon
                // stays in step the next time this row is bound.
                CommonData.get().store.putBoolean(CommonData.hashKey(KeyBuilder.build("skin_collect", skin.getId())), selected);
                if (viewHolder.collectView.isSelected()) {
                    ToastUtil.show("收藏成功");
                    // The analytics event is sent only when tracking is enabled, and only when a
                    // skin is added, not removed.
                    if (Analytics.getInstance().enabled) {
                        HashMap props = MapUtil.mapOf("category", "skin_collect");
                        props.put("skin_id", skin.getId());
                        Analytics.getInstance().track(props);
                    }

                    // The collected-skins map is keyed by skin id, so collecting the same skin
                    // twice keeps a single entry; save follows each change to that map.
                    AppConfigManager.getInstance().getCollectedSkins().put(skin.getId(), skin);
                    AppConfigManager.getInstance().save();
                } else {
                    ToastUtil.show("取消收藏");
                    AppConfigManager.getInstance().getCollectedSkins().remove(skin.getId());
                    AppConfigManager.getInstance().save();
                }
            }
        });
    }

    private void showExecDialog(Context context, GCGameSkinOfSkinV1 skin) {
        // Builds a new dialog only when none exists or the last one is closed; a tap while one is
        // showing does nothing.
        if (SkinExecDialog.instance == null || !SkinExecDialog.instance.isShowing()) {
            View layout = View.inflate(context, R.layout.dialog_skin, null);
            SkinExecDialog.instance = new AppDialog(context, SkinExecDialog.class);
            SkinExecDialog.instance.setCanceledOnTouchOutside(true);
            SkinExecDialog.instance.setContentView(layout);
            SkinExecDialog.instance.setCancelable(true);
            // Window attributes are changed after setContentView and written back with
            // setAttributes so the dialog spans the full width and fits its content height.
            WindowManager.LayoutParams params = SkinExecDialog.instance.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            SkinExecDialog.instance.getWindow().setAttributes(params);
            SkinExecDialog.instance.show();

            int coins = AppConfigManager.getInstance().getCoins();
            int cost = skin.getPrice();
            int shortfall = cost - coins;
            // The shortfall is divided as a double and rounded, so a partial video count rounds to
            // the nearest whole instead of being truncated.
            final int videos = (int) Math.round(shortfall / (double) ExecClickListener.COINS_PER_VIDEO);
            // 显示文本
            final TextView tips = layout.findViewById(R.id.tv_content_tip);
            tips.setText(String.valueOf(videos));
            final boolean vip = CommonData.get().getViewer().isLoggedIn();
            final ImageView ivClose = layout.findViewById(R.id._ImageViewClose);
            View exec = layout.findViewById(R.id._RelativeLayoutExec);
            View adTag = layout.findViewById(R.id._ImageViewAdTag);
            View execText = layout.findViewById(R.id._TextViewExec);

            // 显示图片及进度
            ImageView iv_car = layout.findViewById(R.id.iv_product);
            TextView tv_progress = layout.findViewById(R.id.tv_progress);
            ProgressBar pb = layout.findViewById(R.id._ProgressBar);
            // Progress is coins as a percentage of cost, truncated: 200 coins toward a cost of 500
            // gives 40 and the label "40%".
            if (coins >= cost) {
                pb.setProgress(100);
                tv_progress.setText("100%");
                tips.setVisibility(View.INVISIBLE);
            } else {
                int p = (int) (coins * 100d / cost);
                pb.setProgress(p);
                tv_progress.setText(p + "%");
            }
            tips.setText(Html.fromHtml(String.valueOf(videos)));

            // 点击事件
            ivClose.setOnClickListener(new DismissClickListener());
            ImageLoader.load(iv_car, skin.getImageUrl(), 8);
            // 动画
            Animation mAnimation = new RotateAnimation(0, +3,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setInterpolator(new CycleInterpolator(3));
            mAnimation.setRepeatCount(Animation.INFINITE);
            mAnimation.setDuration(1000);
            exec.setAnimation(mAnimation);

            // One listener instance, built with the dialog layout and the skin, serves the button,
            // the ad tag and the button text.
            ExecClickListener listener = new ExecClickListener(context, layout, skin);
            exec.setOnClickListener(listener);
            adTag.setOnClickListener(listener);
            execText.setOnClickListener(listener);
        }
    }

    private void showActiveDialog(Context context, ActiveHintDialog.Callback callback) {
        if (ActiveHintDialog.instance == null || !ActiveHintDialog.instance.isShowing()) {
            View layout = View.inflate(context, R.layout.dialog_skin_active_hint, null);
            ActiveHintDialog.instance = new AppDialog(context, ActiveHintDialog.class);
            ActiveHintDialog.instance.setCanceledOnTouchOutside(true);
            ActiveHintDialog.instance.setContentView(layout);
            ActiveHintDialog.instance.setCancelable(true);
            WindowManager.LayoutParams params = ActiveHintDialog.instance.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            ActiveHintDialog.instance.getWindow().setAttributes(params);
            ActiveHintDialog.instance.show();

            final ImageView ivClose = layout.findViewById(R.id._ImageViewClose);
            TextView content = layout.findViewById(R.id._TextViewContent);
            RelativeLayout execLayout = layout.findViewById(R.id._RelativeLayoutExec);
            ImageView adTag = layout.findViewById(R.id._ImageViewAdTag);
            TextView execText = layout.findViewById(R.id._TextViewExec);

            int active = AppConfigManager.getInstance().getActive();
            int need = CommonData.get().getInt("need_active", 100);
            // The default text in the layout is replaced only when active is below the threshold,
            // e.g. need 100 and active 30 shows a remaining 70.
            if (active < need) {
                content.setText(Html.fromHtml("活跃度不足哟～<br/>还需要" + (need - active) + "活跃度"));
            }

            // 点击事件
            ivClose.setOnClickListener(new ActiveHintCloseListener(callback));
            ActiveHintClickListener listener = new ActiveHintClickListener(callback);
            execLayout.setOnClickListener(listener);
            adTag.setOnClickListener(listener);
            execText.setOnClickListener(listener);
        }
    }

    /**
     * Shows only the inflated tip layout with no listeners attached here, so it closes by an
     * outside tap or back press, as it is cancelable.
     */
    private void showExchangeDialog(Context context) {
        if (ExchangeTipDialog.instance == null || !ExchangeTipDialog.instance.isShowing()) {
            View layout = View.inflate(context, R.layout.dialog_exchange_tip, null);
            ExchangeTipDialog.instance = new AppDialog(context, ExchangeTipDialog.class);
            ExchangeTipDialog.instance.setCanceledOnTouchOutside(true);
            ExchangeTipDialog.instance.setContentView(layout);
            ExchangeTipDialog.instance.setCancelable(true);
            WindowManager.LayoutParams params = ExchangeTipDialog.instance.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            ExchangeTipDialog.instance.getWindow().setAttributes(params);
            ExchangeTipDialog.instance.show();
        }
    }
}
