/*
 * Drives the personal profile page. initView binds the header views, builds the menu rows shown
 * through Adapter2, and starts a thread that once a second posts refreshUserInfo to MainHandler's
 * handler while hiddenState is false. refreshUserInfo reads the user id, nickname and avatar from
 * CommonData, and experience, level ranges and active count from AppConfigManager, then fills the
 * progress bar, level texts, background and logo. onHiddenChanged keeps hiddenState current; on
 * becoming visible it refreshes at once and replaces the native ad. onClick sends taps to
 * PageOpener or to rule and active dialogs, and onDestroyView interrupts the refresh thread.
 */
package com.dravator.app.ui.fragment.my;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.app.ui.base.AppBaseFragment;
import com.dravator.common.data.CommonData;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActiveDialog;
import unnamed.AdType;
import unnamed.AdUnitIds;
import unnamed.AppConfigManager;
import unnamed.AppDialog;
import unnamed.DialogCloseListener;
import unnamed.DialogExecListener;
import unnamed.ImageLoader;
import unnamed.LevelRange;
import unnamed.LevelRuleDialog;
import unnamed.LevelRuleListener;
import unnamed.MainHandler;
import unnamed.NativeAdView;
import unnamed.NumberUtil;
import unnamed.PageOpener;

public class MyFragment extends AppBaseFragment implements View.OnClickListener {

    public ImageView avatar;
    public TextView nicknameText;
    public TextView userIdText;
    public RecyclerView recyclerView;
    public TextView levelNumberText;
    public ImageView levelLogo;

    public ImageView levelBg;
    public TextView levelText;
    public TextView progressText;
    public ProgressBar progressBar;
    public TextView activeText;
    /**
     * Written by onHiddenChanged and read by each posted refresh. It starts false, so refreshes
     * run until the fragment is first hidden.
     */
    public boolean hiddenState;
    /** The once-a-second refresh of the current view; onDestroyView stops it. */
    public Thread userInfoRefresh;
    /**
     * Emptied and given a new NativeAdView each time the fragment becomes visible.
     */
    public RelativeLayout adContainer;
    /**
     * Final and handed to Adapter2 by reference, so clearing and refilling it in initView changes
     * the adapter's rows.
     */
    public final ArrayList<Adapter2.ListItem> menuItems = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public final void onClick(View view) {
        // Taps are matched by view id; an id not checked below does nothing.
        int id = view.getId();
        if (id == R.id._ImageViewSettings) {
            PageOpener.open(getActivity(), "设置");
            return;
        }
        if (id == R.id._ImageViewLevelHelp) {
            // The rules are rebuilt on every tap and numbered when the dialog text is assembled
            // below.
            ArrayList<String> rules = new ArrayList<>();
            rules.add("使用APP内功能级即有机会经验值");
            rules.add("等级达到V10后可以开启福利兑换");
            FragmentActivity activity = getActivity();
            // The dialog reference is static, so one rule dialog is shared across fragment
            // instances. A new one is built only when none is showing.
            // Only one rule dialog at a time
            if (LevelRuleDialog.dialog == null || !LevelRuleDialog.dialog.isShowing()) {
                View contentView = View.inflate(activity, R.layout.dialog_common_rule, null);
                LevelRuleDialog.dialog = new AppDialog(activity, LevelRuleDialog.class);
                LevelRuleDialog.dialog.setCanceledOnTouchOutside(true);
                LevelRuleDialog.dialog.setContentView(contentView);
                LevelRuleDialog.dialog.setCancelable(true);
                WindowManager.LayoutParams attributes = LevelRuleDialog.dialog.getWindow().getAttributes();
                // Full width, height fitted to content.
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                LevelRuleDialog.dialog.getWindow().setAttributes(attributes);
                LevelRuleDialog.dialog.show();
                TextView titleView = contentView.findViewById(R.id._TextViewTitle);
                TextView contentTextView = contentView.findViewById(R.id._TextViewContent);
                titleView.setText("等级规则");
                StringBuilder builder = new StringBuilder();
                // Numbering starts at index + 1. The two rules give "1. 使用APP内功能级即有机会经验值\n2.
                // 等级达到V10后可以开启福利兑换\n", ending with a newline.
                for (int index = 0; index < rules.size(); index++) {
                    builder.append(index + 1);
                    builder.append(". ");
                    builder.append(rules.get(index));
                    builder.append("\n");
                }
                contentTextView.setText(builder.toString());
                // The exec layout and its text share one listener, so a tap on either runs the
                // same action.
                LevelRuleListener execListener = new LevelRuleListener();
                View execLayout = contentView.findViewById(R.id._RelativeLayoutExec);
                View execText = contentView.findViewById(R.id._TextViewExec);
                execLayout.setOnClickListener(execListener);
                execText.setOnClickListener(execListener);
            }
            return;
        }
        if (id == R.id._ImageViewAvatar) {
            PageOpener.open(getActivity(), "个人信息");
            return;
        }
        if (id == R.id._TextViewActive) {
            FragmentActivity activity = getActivity();
            // One callback object is shared by the close listener and the exec listener below.
            ActiveDialog.Callback callback = new ActiveDialog.Callback() {

            };
            // Only one active dialog at a time
            if (ActiveDialog.dialog == null || !ActiveDialog.dialog.isShowing()) {
                View contentView = View.inflate(activity, R.layout.dialog_free_add_active, null);
                ActiveDialog.dialog = new AppDialog(activity, ActiveDialog.class);
                ActiveDialog.dialog.setCanceledOnTouchOutside(true);
                ActiveDialog.dialog.setContentView(contentView);
                ActiveDialog.dialog.setCancelable(true);
                // Uses the same full-width, content-height sizing as the rule dialog.
                WindowManager.LayoutParams attributes = ActiveDialog.dialog.getWindow().getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ActiveDialog.dialog.getWindow().setAttributes(attributes);
                ActiveDialog.dialog.show();
                ImageView closeView = contentView.findViewById(R.id._ImageViewClose);
                RelativeLayout execLayout = contentView.findViewById(R.id._RelativeLayoutExec);
                ImageView adTagView = contentView.findViewById(R.id._ImageViewAdTag);
                TextView execText = contentView.findViewById(R.id._TextViewExec);
                closeView.setOnClickListener(new DialogCloseListener(callback));
                DialogExecListener execListener = new DialogExecListener(callback);
                // The exec layout, the ad tag and the exec text all share one exec listener.
                execLayout.setOnClickListener(execListener);
                adTagView.setOnClickListener(execListener);
                execText.setOnClickListener(execListener);
            }
            return;
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before refreshing so that posted refreshes stop as soon as the fragment is
        // hidden.
        hiddenState = hidden;
        // Only a change to visible does extra work; hiding just records the state.
        if (hidden == false) {
            refreshUserInfo();
            try {
                // Clearing first keeps repeated show and hide from stacking ads. If creating or
                // adding the new NativeAdView throws after the removal, the exception is dropped
                // and the container stays empty.
                adContainer.removeAllViews();
                adContainer.addView(new NativeAdView(getActivity(), AdUnitIds.instance.getAdUnitId(AdType.NATIVE)), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public final void initView() {
        activeText = rootView.findViewById(R.id._TextViewActive); activeText.setOnClickListener(this);

        levelBg = rootView.findViewById(R.id._ImageViewLevelBg);
        levelText = rootView.findViewById(R.id._TextViewUserLevel);
        rootView.findViewById(R.id._ImageViewLevelHelp).setOnClickListener(this);
        progressText = rootView.findViewById(R.id._TextViewProgress);
        progressBar = rootView.findViewById(R.id._ProgressBar);

        adContainer = rootView.findViewById(R.id._RelativeLayoutAd);

        avatar = rootView.findViewById(R.id._ImageViewAvatar);
        nicknameText = rootView.findViewById(R.id._TextViewNickname);
        userIdText = rootView.findViewById(R.id._TextViewUserId);
        rootView.findViewById(R.id._ImageViewSettings).setOnClickListener(this);
        levelNumberText = rootView.findViewById(R.id._TextViewLevel);
        levelLogo = rootView.findViewById(R.id._ImageViewLevelLogo);

        avatar.setOnClickListener(this);

        // initView can run again when the view is recreated. Without the clear, the menu would
        // repeat its rows.
        menuItems.clear();
        menuItems.add(new Adapter2.ListItem("我的收藏"));
        menuItems.add(new Adapter2.ListItem("兑换记录"));
        // Both flags default to false and stay false if the config lookup throws, so those rows
        // are left out on failure. With only the FAQ flag on, the menu is 我的收藏, 兑换记录, 常见问题.
        AppConfigManager faqConfig = AppConfigManager.getInstance();
        boolean faqEnabled = false;
        try {
            faqEnabled = faqConfig.getConfig().isFaqEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (faqEnabled) {
            menuItems.add(new Adapter2.ListItem("常见问题"));
        }
        AppConfigManager serviceConfig = AppConfigManager.getInstance();
        boolean serviceEnabled = false;
        try {
            serviceEnabled = serviceConfig.getConfig().isServiceEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serviceEnabled) {
            menuItems.add(new Adapter2.ListItem("客服邮箱"));
        }
        recyclerView = rootView.findViewById(R.id._RecyclerView);
        // A new adapter is built on each initView, reading the activity as its context and
        // menuItems as its list.
        Adapter2 adapter = new Adapter2(0);
        adapter.context = getActivity();
        adapter.items = menuItems;
        recyclerView.setAdapter(adapter);
        // Both scroll directions are turned off, so the RecyclerView never scrolls its rows
        // itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // The direct call fills the header now instead of waiting a second for the loop's first
        // refresh.
        refreshUserInfo();
        // Each initView call starts another loop thread. The loop ends when onDestroyView
        // interrupts the sleep or posting throws, and either exception is dropped silently.
        userInfoRefresh = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // Sleeping before each post puts the loop's first refresh one second after
                        // the direct call above.
                        Thread.sleep(1000L);

                        // The refresh is posted to MainHandler's handler instead of running on
                        // this background thread, because refreshUserInfo sets view content.
                        MainHandler.getInstance().handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 当前页面是可见状态
                                if (hiddenState == false) {
                                    refreshUserInfo();
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });
        userInfoRefresh.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the interrupt arrives between sleeps, the interrupt flag stays set and the next
        // Thread.sleep throws at once, so the loop still ends.
        userInfoRefresh.interrupt();
    }

    /**
     * Two independent try blocks, so a failure while reading user data does not stop the level
     * section, and the reverse. A failing block leaves its views with their previous values.
     */
    public final void refreshUserInfo() {
        try {
            String uid = CommonData.get().getUserId();
            String nickname;
            CommonData data = CommonData.get();
            // The nickname falls back to "游客用户" when there is no viewer, or when getUser or
            // getNickname throws.
            try {
                GCViewer viewer = data.getViewer();
                if (viewer != null) {
                    nickname = viewer.getUser().getNickname();
                } else {
                    nickname = "游客用户";
                }
            } catch (Exception e) {
                nickname = "游客用户";
            }
            String viewerId = CommonData.get().getViewerId();

            nicknameText.setText(nickname);
            userIdText.setText(uid);

            ImageLoader.loadAvatar(avatar, viewerId);
        } catch (Exception e) {
        }
        try {
            int experience = AppConfigManager.getInstance().getExperience();
            HashMap<Integer, LevelRange> map = AppConfigManager.getInstance().getLevelRanges();
            // Selects the range with min <= experience < max. Experience 150 in a range of 100 to
            // 200 sets the bar maximum to 200 and the text to "150/200". With no match, both keep
            // their old values. With overlapping matches, the last one in HashMap iteration order
            // wins, and that order is unspecified.
            for (Integer level : map.keySet()) {
                LevelRange range = map.get(level);
                if (range != null) {
                    int min = range.min;
                    int max = range.max;
                    if (experience >= min && experience < max) {
                        progressBar.setMax(max);
                        progressText.setText(experience + "/" + max);
                    }
                }
            }
            // Progress is the raw experience, not experience minus min, so 150 in the 100 to 200
            // range fills 150 of 200.
            progressBar.setProgress(experience);

            int levelTier = NumberUtil.getLevelTier(experience);
            // Tier 1 or below keeps bg_level_0. Tiers 2 to 4 map to bg_level_1 to bg_level_3, and
            // tiers 5 and above use bg_level_4.
            int resId = R.mipmap.bg_level_0;
            if (levelTier == 1) {
            } else if (levelTier == 2) {
                resId = R.mipmap.bg_level_1;
            } else if (levelTier == 3) {
                resId = R.mipmap.bg_level_2;
            } else if (levelTier == 4) {
                resId = R.mipmap.bg_level_3;
            } else if (levelTier >= 5) {
                resId = R.mipmap.bg_level_4;
            }
            // The drawable is loaded through CommonData's context, not the fragment's context.
            levelBg.setImageDrawable(CommonData.get().getContext().getResources().getDrawable(resId));

            // Both level views show the same text derived from experience.
            levelNumberText.setText(NumberUtil.toLevelText(experience));
            levelText.setText(NumberUtil.toLevelText(experience));

            // Logo mapping: tier 1 or below uses ic_level_0, tiers 2 to 6 use ic_level_1 to
            // ic_level_5, and above 6 uses ic_level_6. Tier 5, for example, gives bg_level_4 with
            // ic_level_4.
            int level = NumberUtil.getLevelTier(experience);
            int logoRes = R.mipmap.ic_level_0;
            if (level == 1) {
            } else if (level == 2) {
                logoRes = R.mipmap.ic_level_1;
            } else if (level == 3) {
                logoRes = R.mipmap.ic_level_2;
            } else if (level == 4) {
                logoRes = R.mipmap.ic_level_3;
            } else if (level == 5) {
                logoRes = R.mipmap.ic_level_4;
            } else if (level == 6) {
                logoRes = R.mipmap.ic_level_5;
            } else if (level > 6) {
                logoRes = R.mipmap.ic_level_6;
            }
            levelLogo.setImageResource(logoRes);

            // The active count from AppConfigManager is shown as a plain number.
            activeText.setText(String.valueOf(AppConfigManager.getInstance().getActiveCount()));

        } catch (Exception e) {
            // An exception anywhere in this block skips the remaining steps. For example, if
            // getLevelRanges throws, the progress, background, logo and active count all keep
            // their previous values.
            e.printStackTrace();
        }
    }
}
