/*
 * Shows a horizontal list of games and, for the game picked, its redemption codes split into an
 * ordinary tab and an advanced tab. initView binds the views, starts the game list fetch and wires
 * each game pick to loadCodeInfo. loadCodeInfo runs CodeInfoFetcher on the io scheduler and, on
 * the main thread, refills the two code lists that back the two info adapters. updateTabState
 * shows the list, hint and dividers of selectedTab. On the advanced tab it also shows the reward
 * verify count against 88 and switches the unlock button text. Tapping the unlock views shows an
 * interstitial ad.
 */
package com.dravator.app.ui.fragment.redemption_code;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCode;
import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCodeInfo;
import com.dravator.app.graphql.gen.types.GCGameSkinRedemptionCodeType;
import com.dravator.app.ui.base.AppBaseFragment;
import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import unnamed.GsonHolder;
import unnamed.AdLogger;
import unnamed.GameListFetcher;
import unnamed.LoadResult;
import unnamed.InterstitialAdHolder;

public class RedemptionCodeFragment extends AppBaseFragment implements View.OnClickListener {
    public static final int DEFAULT_TAB = 0;
    /**
     * Values of selectedTab; updateTabState acts only on these two.
     */
    private static final int TAB_TYPE_ORDINARY = 1;
    private static final int TAB_TYPE_ADVANCED = 2;

    public RelativeLayout exchangeLayout;
    public ImageView adTagImage;
    public TextView execButton;
    public ProgressBar progressBar;
    public TextView progressText;
    public RelativeLayout progressLayout;
    public View ordinaryDivider;
    public View advancedDivider;
    public TextView ordinaryTab;
    public TextView advancedTab;
    public TextView hintText;
    public RecyclerView gameList;
    public TextView descTitle;
    public TextView descContent;
    public RecyclerView ordinaryInfoList;
    public RecyclerView advancedInfoList;

    /**
     * Hold GCGameSkinRedemptionCode items of one type each. They are passed to the adapters in
     * initView and cleared and refilled in place by loadCodeInfo.
     */
    public final ArrayList ordinaryCodes = new ArrayList();
    public final ArrayList advancedCodes = new ArrayList();
    public final ArrayList<GameAdapter.GameItem> gameItems = new ArrayList<>();

    public GameAdapter gameAdapter;
    public InfoAdapter ordinaryAdapter;
    public InfoAdapter advancedAdapter;
    /**
     * Starts on the ordinary tab. It is changed only by onClick and read by updateTabState and
     * onHiddenChanged.
     */
    public int selectedTab = TAB_TYPE_ORDINARY;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_redemption_code;
    }

    @Override
    public void initView() {
        this.exchangeLayout = rootView.findViewById(R.id._RelativeLayout2);
        this.adTagImage = rootView.findViewById(R.id._ImageViewAdTag);
        this.execButton = rootView.findViewById(R.id._TextViewExec);
        // The exec layout, its text and the ad tag image all route to the same unlock branch of
        // onClick.
        this.rootView.findViewById(R.id._RelativeLayoutExec).setOnClickListener(this);
        this.execButton.setOnClickListener(this);
        this.adTagImage.setOnClickListener(this);

        this.progressBar = rootView.findViewById(R.id._ProgressBar);
        this.progressText = rootView.findViewById(R.id._TextViewProgress);
        this.progressLayout = rootView.findViewById(R.id._RelativeLayoutProgress);

        this.ordinaryDivider = rootView.findViewById(R.id._View1);
        this.advancedDivider = rootView.findViewById(R.id._View2);

        this.ordinaryTab = rootView.findViewById(R.id._TextViewTitle1);
        this.advancedTab = rootView.findViewById(R.id._TextViewTitle2);
        this.hintText = rootView.findViewById(R.id._TextViewHint);

        this.ordinaryTab.setOnClickListener(this::onClick);
        this.advancedTab.setOnClickListener(this::onClick);

        this.gameList = rootView.findViewById(R.id._RecyclerViewGame);
        this.gameAdapter = new GameAdapter(0);
        this.gameAdapter.context = getActivity();
        // The adapter reads gameItems directly, so this list must be changed in place, not
        // replaced.
        this.gameAdapter.items = this.gameItems;
        // Picking a game in the game list is the only path shown here that calls loadCodeInfo.
        this.gameAdapter.listener = new GameAdapter.OnCodeSelectedListener() {
            @Override
            public void onCodeSelected(String name) {
                loadCodeInfo(name);
            }
        };
        this.gameList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        this.gameList.setAdapter(this.gameAdapter);

        this.descTitle = rootView.findViewById(R.id._TextViewDescTitle);
        this.descContent = rootView.findViewById(R.id._TextViewDescContent);
        this.ordinaryInfoList = rootView.findViewById(R.id._RecyclerViewInfo1);
        this.advancedInfoList = rootView.findViewById(R.id._RecyclerViewInfo2);
        ordinaryAdapter = new InfoAdapter(getActivity(), this.ordinaryCodes);
        advancedAdapter = new InfoAdapter(getActivity(), this.advancedCodes);

        // Both info lists refuse to scroll in either direction, so their rows scroll only with the
        // page around them.
        this.ordinaryInfoList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        this.advancedInfoList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        this.ordinaryInfoList.setAdapter(ordinaryAdapter);
        this.advancedInfoList.setAdapter(advancedAdapter);

        // The game list is fetched on the io scheduler and handed to GameListConsumer on the main
        // thread, together with a reference to this fragment.
        Flowable.create(new GameListFetcher(), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GameListConsumer(this));
    }

    /** The request of the game picked last; picking another game disposes it. */
    public Disposable codeInfoLoad;

    /**
     * The adapters take the new game name at once, but the code lists change only when the
     * response arrives. Each call disposes the request before it, so only the game picked last
     * fills the lists.
     */
    public final void loadCodeInfo(String game) {
        // The adapters get the new name before the request starts, so they carry it while the
        // lists still hold the previous game's codes.
        ordinaryAdapter.gameName = game;
        advancedAdapter.gameName = game;
        // Disposing the previous request keeps a slow reply for an older game from overwriting the
        // lists after a newer pick.
        if (codeInfoLoad != null) codeInfoLoad.dispose();
        codeInfoLoad = Flowable.create(new CodeInfoFetcher(game), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoadResult<GCGameSkinRedemptionCodeInfo>>() {
                    @Override
                    public void accept(LoadResult<GCGameSkinRedemptionCodeInfo> loadResult) {
                        // When the result carries an error, nothing is touched and the views keep
                        // their current content.
                        if (loadResult.error == null) {
                            GCGameSkinRedemptionCodeInfo info = loadResult.data;
                            AdLogger.d("RedemptionCodeFragment", "data:" + GsonHolder.getInstance().logGson.toJson(info));
                            descTitle.setText("【" + game + "】兑换码使用方法");
                            List<String> descs = info.getDescs();
                            StringBuilder descBuilder = new StringBuilder();
                            // Each description line ends with a newline; for example, ["a", "b"]
                            // becomes "a\nb\n".
                            for (String desc : descs) {
                                descBuilder.append(desc + "\n");
                            }
                            descContent.setText(descBuilder.toString());

                            List<GCGameSkinRedemptionCode> codes = info.getDatas();
                            // Both lists are cleared before sorting, so codes from the previous
                            // game never mix with the new ones.
                            ordinaryCodes.clear();
                            advancedCodes.clear();
                            // Codes whose type is neither ADVANCED nor ORDINARY are left out of
                            // both lists.
                            for (GCGameSkinRedemptionCode code : codes) {
                                if (code.getType() == GCGameSkinRedemptionCodeType.ADVANCED) {
                                    advancedCodes.add(code);
                                } else if (code.getType() == GCGameSkinRedemptionCodeType.ORDINARY) {
                                    ordinaryCodes.add(code);
                                }
                            }
                            ordinaryAdapter.notifyDataSetChanged();
                            advancedAdapter.notifyDataSetChanged();
                            // Re-applies the tab state so the newly filled list gets the
                            // visibility of the selected tab.
                            updateTabState();
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the reward verify count is read afresh so the
        // advanced hint and progress show its current value.
        if (!hidden) {
            if (this.selectedTab == TAB_TYPE_ADVANCED) {
                int verifyCount = CommonData.get().getRewardVerifyCount();
                this.hintText.setText("1.累计观看88个视频后解锁本功能（当前" + verifyCount + "/88）；\n" +
                        "2.工作日每份礼包限量20个/天，每天8:00和20:00各补货10个；\n" +
                        "周末每份礼包限量60个/天，每天8:00和20:00各补货30个。");
            }
            this.updateTabState();
        }
    }

    @Override
    public void onClick(View view) {
        // Tab clicks only change selectedTab and redraw; they do not reload the codes.
        if (view.getId() == R.id._TextViewTitle1) {
            this.selectedTab = TAB_TYPE_ORDINARY;
            this.updateTabState();
            return;
        }
        if (view.getId() == R.id._TextViewTitle2) {
            this.selectedTab = TAB_TYPE_ADVANCED;
            this.updateTabState();
            return;
        }
        // Any of the three unlock views opens the interstitial ad with this placement key.
        if (view.getId() == R.id._RelativeLayoutExec || view.getId() == R.id._TextViewExec || view.getId() == R.id._ImageViewAdTag) {
            InterstitialAdHolder.show(getActivity(), "GAME_SKIN_UNLOCK_REDEMPTION_CODE", 0, new InterstitialAdHolder.Callback() {
                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Sets every tab-dependent view from selectedTab. Any other value leaves the tab views as they
     * are, but the exchange layout below is still set.
     */
    public final void updateTabState() {
        if (this.selectedTab == TAB_TYPE_ORDINARY) {
            this.ordinaryInfoList.setVisibility(View.VISIBLE);
            this.advancedInfoList.setVisibility(View.GONE);
            this.ordinaryTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.advancedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            this.hintText.setText("1.普通兑换码所有用户均可无门槛领取；\n" +
                    "2.兑换码为通用兑换码，已经领取过则无法再领取。");
            this.ordinaryDivider.setVisibility(View.VISIBLE);
            this.advancedDivider.setVisibility(View.INVISIBLE);
            this.progressLayout.setVisibility(View.GONE);
        } else if (this.selectedTab == TAB_TYPE_ADVANCED) {
            this.ordinaryInfoList.setVisibility(View.GONE);
            this.advancedInfoList.setVisibility(View.VISIBLE);
            this.ordinaryTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            this.advancedTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            int verifyCount = CommonData.get().getRewardVerifyCount();
            this.hintText.setText("1.累计观看88个视频后解锁本功能（当前" + verifyCount + "/88）；\n" +
                    "2.工作日每份礼包限量20个/天，每天8:00和20:00各补货10个；\n" +
                    "周末每份礼包限量60个/天，每天8:00和20:00各补货30个。");
            this.ordinaryDivider.setVisibility(View.INVISIBLE);
            this.advancedDivider.setVisibility(View.VISIBLE);
            this.progressLayout.setVisibility(View.VISIBLE);
            this.progressBar.setMax(88);
            // The bar is capped at its max while the text is not; for example, a count of 100
            // gives a full bar and the text "100/88".
            this.progressBar.setProgress(verifyCount < 88 ? verifyCount : 88);
            this.progressText.setText(verifyCount + "/88");

            // At 88 or more the ad tag is hidden and the button shows the unlocked label; below 88
            // the ad tag stays and the button asks to unlock.
            if (verifyCount >= 88) {
                this.adTagImage.setVisibility(View.GONE);
                this.execButton.setText("解锁成功");
            } else {
                this.adTagImage.setVisibility(View.VISIBLE);
                this.execButton.setText("解锁特权");
            }
        }

        // The unlock section is hidden for channel 30001
        if (CommonData.get().getChannelId().equals("30001")){
            // The channel check runs on every call, whichever tab is selected.
            exchangeLayout.setVisibility(View.GONE);
        }else {
            exchangeLayout.setVisibility(View.VISIBLE);
        }
    }
}
