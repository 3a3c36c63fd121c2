/*
 * Hosts the app's four bottom-menu tabs and, around them, interstitial ads, a chat shortcut, a
 * background video and an in-app rating prompt. onCreate adds all four tab fragments once, shows
 * the home tab, starts a one-minute SDK config sync thread and checks whether to open the rating
 * screen. initViews wires the menu so that each tab switch goes through showFragment, sets the
 * chat shortcut's visibility and then calls showInterstitialAd, which shows an ad only after
 * review, frequency, strategy and SDK checks all pass. onResume and onStop share
 * BackgroundVideoHolder to resume the video where it was paused.
 */
package com.dravator.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCCommonClientConfig;
import com.dravator.app.graphql.gen.types.GCGameSKinAppConfig;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.app.ui.activity.market_praise.MarketPraiseActivity;
import com.dravator.app.ui.activity.rp_chat.RPChatActivity;
import com.dravator.app.ui.base.AppBaseActivity;
import com.dravator.app.ui.fragment.home.HomeFragment;
import com.dravator.app.ui.fragment.lucky_wheel.LuckyWheelFragment;
import com.dravator.app.ui.fragment.my.MyFragment;
import com.dravator.app.ui.fragment.redemption_code.RedemptionCodeFragment;
import com.dravator.app.ui.view.BottomMenuView;
import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdError;
import unnamed.AdErrorCode;
import unnamed.AdLoadCallback;
import unnamed.AdLoadParams;
import unnamed.AdLoader;
import unnamed.AdLogger;
import unnamed.AdOrientation;
import unnamed.AdSdkManager;
import unnamed.AdType;
import unnamed.AdUnitIds;
import unnamed.AppConfigManager;
import unnamed.BackgroundVideoHolder;
import unnamed.ConfigRefreshTask;
import unnamed.ExitConfirmDialog;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdHolder;
import unnamed.InterstitialFullAd;
import unnamed.InterstitialFullCache;
import unnamed.InterstitialPreloadTask;
import unnamed.KeyValueStore;
import unnamed.LoadResult;
import unnamed.MarketPraiseRepository;
import unnamed.NumberUtil;
import unnamed.ToastUtil;

public class MainActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Tab bar found in initViews; its listener drives every tab switch.
     */
    public BottomMenuView bottomMenuView;
    /**
     * Chat shortcut container; it is shown only on the home tab and only when the skin config
     * allows it.
     */
    public View rpLayout;
    public View rpImageView;
    public View rpTextView;
    /**
     * Maps each tab fragment's canonical class name to its instance; the same key is used as the
     * fragment manager tag, so onCreate can swap in restored fragments.
     */
    public final HashMap<String, Fragment> fragments = new HashMap<>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet.
     */
    public long lastBackPressTime = 0;

    /**
     * Decides whether to show an interstitial and, if so, takes a ready ad from the loader, from
     * the per-unit cache, or from a fresh SDK load. Each failed check returns early or leaves ad
     * null, and only a ready ad is shown.
     */
    public final void showInterstitialAd() {
        // 1. CommonData 评审模式
        try {
            boolean appStoreReview = CommonData.get().getCommonClientConfig().isAppStoreReview();
            AdLogger.log("APP_AD", "appStoreReview:" + appStoreReview);
            if (appStoreReview) return;
        } catch (Exception ignored) {}

        try {
            boolean review = CommonData.get().getViewer().isReview();
            AdLogger.log("APP_AD", "review:" + review);
            if (review) return;
        } catch (Exception ignored) {}

        // 2. 经典类型时间间隔, 最大上限等
        AdType type = AdType.INTERSTITIAL_FULL;
        // Frequency limits from AdLoader: a reached maximum or a positive remaining interval ends
        // the call before any loading starts.
        boolean maxLimitReached = AdLoader.getInstance().isMaxLimitReached(type);
        if (maxLimitReached) {
            AdLogger.log("APP_AD", "maxLimtAd:" + maxLimitReached);
            return;
        }
        int intervals = AdLoader.getInstance().getIntervalRemaining(type);
        if (intervals > 0) {
            AdLogger.log("APP_AD", "intervals:" + intervals);
            return;
        }

        boolean reviewAd = CommonData.get().isReviewMode();
        if (reviewAd) {
            AdLogger.log("APP_AD", "reviewAd:" + reviewAd);
            return;
        }

        AdLoader loader = AdLoader.getInstance();
        AdUnitIds adUnitIds = AdUnitIds.instance;
        String adUnitId = adUnitIds.getAdUnitId(type);
        AdLoadCallback callback = new AdLoadCallback();
        AdLogger.log("W==>>AD", "loadInterstitialFullAd adUnitId:" + adUnitId);
        // Runs an environment check for this ad unit; a false result leaves ad null, so nothing is
        // shown.
        boolean environmentSafe = AdLoader.checkEnvironment(this, adUnitId, callback);

        InterstitialAd ad = null;
        // Each branch below that fails a condition leaves ad null; breaking out of this labeled
        // block skips the fresh SDK load when a ready cached ad was found.
        loadAd:
        {
            if (!environmentSafe) {
                AdLogger.log("W==>>AD", "运行环境不安全");
            } else if (!CommonData.get().getAuthClientConfig().getAdConfig().isAdLoadEnabled()) {
                AdError error = AdErrorCode.AD_ERROR_SELF_TYPE_NOT_ENABLED.error;
            } else if (CommonData.get().hasLimitStrategy()) {
                AdLogger.log("W==>>AD", "loadInterstitialFullAd 用户禁用广告");
                AdError error = AdErrorCode.AD_ERROR_USER_DISABLED_AD.error;
            } else if (CommonData.get().hasAdStrategy(type)) {
                AdLogger.log("W==>>AD", "loadInterstitialFullAd 用户禁用广告类型");
                AdError error = AdErrorCode.AD_ERROR_USER_DISABLED_AD.error;
            } else if (CommonData.get().hasStrategyFlag()) {
                AdLogger.log("W==>>AD", "loadInterstitialFullAd 用户单日禁用广告");
                AdError error = AdErrorCode.AD_ERROR_USER_DISABLED_AD_TODAY.error;
            } else {
                boolean typeDisabledToday = CommonData.get().hasRewardStrategy(type);
                if (typeDisabledToday) {
                    AdLogger.log("W==>>AD", "loadInterstitialFullAd 用户单日禁用广告类型");
                    AdError error = AdErrorCode.AD_ERROR_USER_DISABLED_AD_TODAY.error;
                } else {
                    boolean maxReachedToday = CommonData.get().checkAdStrategy(type);
                    if (maxReachedToday) {
                        AdLogger.log("W==>>AD", "loadInterstitialFullAd 用户单日广告次数已达到上限");
                        AdError error = AdErrorCode.AD_ERROR_USER_DISABLED_AD_TODAY.error;
                    } else if (!AdSdkManager.getInstance().isInit()) {
                        AdError error = AdErrorCode.AD_ERROR_SDK_NOT_INIT.error;
                    } else {
                        // A ready ad kept from an earlier SDK load is reused first, so a preload
                        // or load is started only when that one is missing or not ready.
                        InterstitialFullAd cachedAd = loader.cachedAd;
                        if (cachedAd != null && cachedAd.isReady()) {
                            ad = loader.cachedAd;
                        } else {
                            // With preloading on, one InterstitialFullCache per ad unit id is
                            // created on first use and starts a background preload; on this first
                            // call the new cache's ad is normally not ready yet, so the code falls
                            // through to a direct load.
                            if (AdLoader.isPreloadEnabled() && AdLoader.isCacheSupported(type)) {
                                InterstitialFullCache cache;
                                synchronized (InterstitialFullCache.class) {
                                    AdLogger.log("InterstitialFullCache", "getInstance : " + adUnitId);
                                    ConcurrentHashMap<String, InterstitialFullCache> caches = InterstitialFullCache.caches;
                                    cache = caches.get(adUnitId);
                                    if (cache == null) {
                                        synchronized (InterstitialFullCache.class) {
                                            cache = new InterstitialFullCache();
                                            // The cache outlives this activity, so it keeps the
                                            // application context.
                                            cache.context = getApplicationContext();
                                            cache.adUnitId = adUnitId;
                                            caches.put(adUnitId, cache);
                                            if (!cache.preloading) {
                                                new Thread(new InterstitialPreloadTask(cache)).start();
                                            }
                                        }
                                    }
                                }
                                // A ready preloaded ad takes this call's callback and ends the
                                // block; an ad that is not ready is replaced by the direct load
                                // below.
                                ad = cache.ad;
                                if (ad != null && ad.isReady()) {
                                    AdLogger.log("W==>>AD", "loadInterstitialFullAd 已存在缓冲");
                                    cache.callback = callback;
                                    break loadAd;
                                }
                            }
                            AdSdkManager sdkManager = AdSdkManager.getInstance();
                            AdLoadParams params = new AdLoadParams();
                            params.orientation = AdOrientation.VERTICAL;
                            params.context = this;
                            params.userId = CommonData.get().getUserId();
                            params.adUnitId = adUnitId;
                            params.callback = callback;
                            // Loads with this activity as context in vertical orientation; the
                            // result is stored on the loader so the next call can reuse it once
                            // ready.
                            InterstitialFullAd loadedAd = sdkManager.loadInterstitialFullAd(params);
                            ad = loadedAd;
                            loader.cachedAd = loadedAd;
                        }
                    }
                }
            }
        }
        // The holder is overwritten on every call that gets this far, including with null when a
        // check failed.
        InterstitialAdHolder.ad = ad;
        if (ad != null && ad.isReady()) {
            InterstitialAdHolder.ad.show(this);
        }
    }

    /**
     * Hides every registered fragment, the target included, then shows the target; each step is
     * its own transaction, and their commits run in order, so the final show wins.
     */
    public final void showFragment(Fragment fragment) {
        for (String key: this.fragments.keySet()) {

            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(this.fragments.get(key))
                    .commit();

        }

        getSupportFragmentManager()
                .beginTransaction()
                .show(fragment)
                .commit();

    }

    @Override
    public final void onBackPressed() {
        try {
            if (CommonData.get().getViewer().isReview()) {
                if(System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                ExitConfirmDialog
                        .show(this, new ExitConfirmDialog.OnExitListener() {
                        });
            }
        } catch (Exception ignored) {
            if(System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }

    }

    /**
     * Set in onCreate to the latest created instance and not cleared in this class.
     */
    public static MainActivity instance;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The layout, its image and its text all open the chat screen, so a tap anywhere on the
        // shortcut works.
        if (viewId == R.id._ImageViewRP || viewId == R.id._TextViewRP || viewId == R.id._RelativeLayoutRP) {
            startActivity(new Intent(this, RPChatActivity.class));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public final void initViews() {
        rpLayout = findViewById(R.id._RelativeLayoutRP);
        rpImageView = findViewById(R.id._ImageViewRP);
        rpTextView = findViewById(R.id._TextViewRP);

        rpLayout.setOnClickListener(this);
        rpImageView.setOnClickListener(this);
        rpTextView.setOnClickListener(this);

        bottomMenuView = findViewById(R.id._BottomMenuView);
        // Marks the home tab as selected, matching the home fragment that onCreate shows.
        bottomMenuView.setSelect(0);
        bottomMenuView.setListener(new BottomMenuView.OnMenuSelectListener() {
            @Override
            public void onSelect(int position) {
                if (position == 0) {
                    showFragment(fragments.get(HomeFragment.class.getCanonicalName()));

                    boolean rpEnabled;
                    try {
                        // An unreadable skin config counts as disabled, so the chat shortcut stays
                        // hidden.
                        rpEnabled = AppConfigManager.getInstance().getSkinAppConfig().isEnabled();
                    } catch (Exception e) {
                        e.printStackTrace();
                        rpEnabled = false;
                    }
                    if (rpEnabled) {
                        String dailyValue = AppConfigManager.getDailyValue();
                        // The daily value is parsed and compared with the threshold; for example,
                        // a value of "7" against the default 6 shows the shortcut, while "5" hides
                        // it.
                        int current = NumberUtil.toInt(dailyValue);
                        int threshold;
                        try {
                            threshold = AppConfigManager.getInstance()
                                    .getSkinAppConfig()
                                    .getThreshold();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // default threshold when the config is unavailable
                            threshold = 6;
                        }
                        if (current >= threshold) {
                            rpLayout.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the shortcut's space in the layout.
                            rpLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        rpLayout.setVisibility(View.INVISIBLE);
                    }

                    showInterstitialAd();

                } else if (position == 1) {
                    showFragment(fragments.get(RedemptionCodeFragment.class.getCanonicalName()));
                    rpLayout.setVisibility(View.INVISIBLE);

                    showInterstitialAd();

                } else if (position == 2) {
                    showFragment(fragments.get(LuckyWheelFragment.class.getCanonicalName()));
                    rpLayout.setVisibility(View.INVISIBLE);

                    showInterstitialAd();

                } else if (position == 3) {
                    showFragment(fragments.get(MyFragment.class.getCanonicalName()));
                    rpLayout.setVisibility(View.INVISIBLE);

                    showInterstitialAd();

                }

            }
        });

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Marks CommonData as in the foreground; onPause clears the flag. The config refresh
        // thread is started only once, since workerThread stays set after the first resume.
        CommonData commonData = CommonData.get();
        commonData.initialized = true;
        if (commonData.workerThread == null) {
            commonData.workerThread = new Thread(new ConfigRefreshTask(commonData));
            commonData.workerThread.start();
        }

        // Resumes the background video at the position onStop saved.
        VideoView videoView = BackgroundVideoHolder.videoView;
        if(videoView != null) {
            videoView.seekTo(BackgroundVideoHolder.position);
            BackgroundVideoHolder.videoView.start();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        CommonData.get().initialized = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Saves the playback position before pausing so onResume can seek back to it.
        VideoView videoView = BackgroundVideoHolder.videoView;
        if (videoView != null) {
            BackgroundVideoHolder.position = videoView.getCurrentPosition();
            BackgroundVideoHolder.videoView.pause();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each tab fragment gets an empty arguments bundle before it is registered under its
        // canonical class name.
        instance = this;

        Fragment homeFragment = new HomeFragment();
        homeFragment.setArguments(new Bundle());
        fragments.put(HomeFragment.class.getCanonicalName(), homeFragment);
        Fragment redemptionCodeFragment = new RedemptionCodeFragment();
        redemptionCodeFragment.setArguments(new Bundle());
        fragments.put(RedemptionCodeFragment.class.getCanonicalName(), redemptionCodeFragment);
        Fragment luckyWheelFragment = new LuckyWheelFragment();
        luckyWheelFragment.setArguments(new Bundle());
        fragments.put(LuckyWheelFragment.class.getCanonicalName(), luckyWheelFragment);
        Fragment myFragment = new MyFragment();
        myFragment.setArguments(new Bundle());
        fragments.put(MyFragment.class.getCanonicalName(), myFragment);

        // All fragments are added to _FrameLayout up front, tagged with their key, and afterwards
        // only hidden or shown, so they keep their state across tab switches. When the activity
        // is recreated, the fragments restored under those tags take the new ones' place.
        // HashMap order is unspecified, so adding order is not tab order.
        for (String key: this.fragments.keySet()) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(key);
            if (restored != null) {
                this.fragments.put(key, restored);
                continue;
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id._FrameLayout, this.fragments.get(key), key)
                    .commit();

        }

        // The home tab is shown first, matching setSelect(0) in initViews.
        showFragment(this.fragments.get(HomeFragment.class.getCanonicalName()));

        // Syncs the SDK config every 60 s (1000 * 60 = 60000 ms) until onDestroy interrupts the
        // loop.
        sdkConfigSync = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends only when the thread is interrupted; an interrupt that arrives
                // during updateSdkConfig leaves the interrupt flag set, so the next sleep throws
                // at once and the loop returns.
                while (true) {
                    try {
                        CommonData.updateSdkConfig();
                        Thread.sleep(1000 * 60);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        sdkConfigSync.start();
        // Runs after the fragments are set up, so the rating screen, if started, opens over the
        // home tab.
        checkMarketPraise();
    }

    /** The SDK config sync of this activity; onDestroy stops it. */
    public Thread sdkConfigSync;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Interrupting ends the sync loop; the thread is created in onCreate, which runs before
        // this.
        sdkConfigSync.interrupt();
    }

    /**
     * Opens the rating screen at most once: it needs the app-store-review flag to be false, the
     * skin config's show flag to be true, the viewer's review flag not true and review mode off. A
     * null config or null flag also cancels it.
     */
    public final void checkMarketPraise() {
        final GCCommonClientConfig config = CommonData.get().getCommonClientConfig();
        if (config == null) {
            return;
        }

        Boolean appStoreReview = config.isAppStoreReview();
        if (appStoreReview == null) {
            return;
        }
        if (appStoreReview) {
            return;
        }

        final GCGameSKinAppConfig gameConfig = AppConfigManager.getInstance().getSkinAppConfig();
        if (gameConfig == null) {
            return;
        }

        Boolean showMarketPraise = gameConfig.isShowMarketPraise();
        if (showMarketPraise == null) {
            return;
        }
        if (!showMarketPraise) {
            return;
        }

        final GCViewer viewer = CommonData.get().getViewer();
        if (viewer == null) {
            return;
        }

        Boolean review = viewer.isReview();
        if (review != null && review) {
            return;
        }

        if (CommonData.get().isReviewMode()) {
            return;
        }

        // The shown flag is checked in both MMKV and SharedPreferences under the same hashed key;
        // true in either one means the screen was already opened, so nothing happens.
        KeyValueStore store = CommonData.get().store;
        String key = CommonData.hashKey("ShowMarketPraise");
        boolean shown = store.mmkv.getBoolean(key, false);
        if (shown || store.sharedPreferences.getBoolean(key, false)) {
            return;
        }

        // The list is loaded on an I/O thread, and the result arrives on the main thread, where
        // starting an activity is done.
        Flowable
                .create(new FlowableOnSubscribe<LoadResult<List<String>>>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<LoadResult<List<String>>> emitter) {
                        emitter.onNext(MarketPraiseRepository.loadList());
                    }
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoadResult<List<String>>>() {
                    @Override
                    public void accept(LoadResult<List<String>> result) {
                        // A load error or an empty list leaves the flag unset, so a later call can
                        // try again.
                        if (result.error != null) {
                            return;
                        }

                        List<String> data = result.data;
                        if (data.size() > 0) {
                            // The flag is saved before the screen opens, so later calls return
                            // early even if the user leaves the screen at once.
                            CommonData.get().store.putBoolean(CommonData.hashKey("ShowMarketPraise"), true);
                            MarketPraiseCallback callback = new MarketPraiseCallback(MainActivity.this);
                            // Items and callback are handed over through MarketPraiseActivity's
                            // static fields, replacing any items from before, and must be set
                            // before the activity starts.
                            ArrayList<String> praiseItems = MarketPraiseActivity.praiseItems;
                            praiseItems.clear();
                            praiseItems.addAll(data);
                            MarketPraiseActivity.callback = callback;

                            startActivity(new Intent(MainActivity.this, MarketPraiseActivity.class));
                        }
                    }
                });

    }

}
