/*
 * Launch screen that gates entry to the app on logout state, privacy consent and client update,
 * then shows a splash ad before opening the main screen. A cold start runs showPrivacyDialog, then
 * proceedToNext for the update check, then fetchClientCommonConfig, and hands on to consumer
 * classes that receive this activity; decideNextPage then chooses loadSplashAd or
 * startMainActivity. A hot start, flagged by the back_to_front extra, checks cached configs and
 * either shows a hot splash ad through loadHotAd or finishes to reveal the screen underneath.
 * Network steps run on the io scheduler and resume on the main thread, and a ten-second timeout
 * reads the shared resumed and adShown flags to decide whether to navigate.
 */
package com.dravator.app.ui.activity.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCActionConfigInfo;
import com.dravator.app.graphql.gen.types.GCActionType;
import com.dravator.app.graphql.gen.types.GCAdConfig;
import com.dravator.app.graphql.gen.types.GCAdType;
import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.app.graphql.gen.types.GCClientUpdate;
import com.dravator.app.graphql.gen.types.GCCommonClientConfig;
import com.dravator.app.graphql.gen.types.GCGameSKinAppConfig;
import com.dravator.app.graphql.gen.types.GCUpdateCategory;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.app.sdk.OAIDHelper;
import com.dravator.app.ui.activity.main.MainActivity;
import com.dravator.app.ui.activity.main1.Main1Activity;
import com.dravator.app.ui.activity.update.UpdateActivity;
import com.dravator.app.ui.base.AppBaseActivity;
import com.dravator.common.data.CommonData;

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
import java.util.Map;

import unnamed.AdEnabledConsumer;
import unnamed.AdError;
import unnamed.ErrorHandler;
import unnamed.AdFailure;
import unnamed.AdHandle;
import unnamed.AdInitializer;
import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdLogger;
import unnamed.AdObject;
import unnamed.AdPreloadSource;
import unnamed.AdRecorder;
import unnamed.AdSdk;
import unnamed.AdType;
import unnamed.AdUnitIds;
import unnamed.AgreeClickListener;
import unnamed.AgreementDialog;
import unnamed.AppConfigConsumer;
import unnamed.AppConfigManager;
import unnamed.AppConfigSource;
import unnamed.AppSdk;
import unnamed.AppSettingsConsumer;
import unnamed.AppSettingsSource;
import unnamed.ClientCommonConfigConsumer;
import unnamed.ClientCommonConfigSource;
import unnamed.ConfigCallback;
import unnamed.ConfigLoader;
import unnamed.DisagreeClickListener;
import unnamed.GsonHolder;
import unnamed.KeyValueStore;
import unnamed.LoadResult;
import unnamed.MapBuilder;
import unnamed.MarketPraiseRepository;
import unnamed.OaidCallback;
import unnamed.ParamEncryptor;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.PrivacyDialogHelper;
import unnamed.PrivacyPolicyFooterSpan;
import unnamed.PrivacyPolicyLinkSpan;
import unnamed.SdkInitConsumer;
import unnamed.SdkInitSource;
import unnamed.StatusBarHelper;
import unnamed.StringUtils;
import unnamed.UserAgreementFooterSpan;
import unnamed.UserAgreementLinkSpan;
import unnamed.UserInfoConsumer;
import unnamed.UserInfoSource;
import unnamed.ViewerConsumer;
import unnamed.ViewerSource;

/**
 * Public static and public final members let the separate source and consumer classes, which are
 * built with this activity, reach its state and steps.
 */
public class SplashActivity extends AppBaseActivity{

    // ================= Views =================
    public FrameLayout adContainer;
    /**
     * Its touch listener swallows every event, so the bar shows progress but cannot be dragged.
     */
    public SeekBar seekBar;
    public ImageView logoView;

    // ================= State =================
    public boolean agreedPrivacy = false;
    /**
     * Set when a cold splash ad reports onAdShown. After that the ten-second timeout does nothing,
     * and the ad's close or error callbacks handle navigation.
     */
    public boolean adShown = false;
    /**
     * Tracks whether the activity is in the foreground. The timeout navigates only while this is
     * true, and finishing the activity clears it through onPause, so a timeout that fires after an
     * earlier navigation does nothing.
     */
    public boolean resumed = false;
    /**
     * The cold splash ad of this activity. hotSplashAd is static, so it outlives this activity
     * instance and can be reused by a later hot start if it is already ready.
     */
    public AdHandle splashAd = null;
    public static AdHandle hotSplashAd = null;

    /**
     * Loads app settings off the main thread and delivers the single result to
     * AppSettingsConsumer, which is built with this activity, on the main thread.
     */
    public static void fetchAppSettings(SplashActivity activity) {
        Flowable.create(new AppSettingsSource(activity), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppSettingsConsumer(activity));
    }

    /**
     * proceedToNext calls this when no update is needed. startTime is taken before the request and
     * passed to ClientCommonConfigConsumer together with this activity.
     */
    public static void fetchClientCommonConfig(SplashActivity activity) {
        AdLogger.log("SplashActivity", "getClientCommonConfig");
        long startTime = System.currentTimeMillis();
        Flowable.create(new ClientCommonConfigSource(), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientCommonConfigConsumer(activity, startTime));
    }

    /**
     * Skips the viewer request if one was made recently and goes straight to decideNextPage.
     * Otherwise ViewerSource fetches the viewer and ViewerConsumer handles the result on the main
     * thread.
     */
    public static void fetchViewer(SplashActivity activity) {
        CommonData data = CommonData.get();
        String key = CommonData.hashKey("exec_api_time_viewer");
        long lastTime = data.store.getLong(key);
        // 30 秒内请求过则不再请求
        if (System.currentTimeMillis() - lastTime < 30000L) {
            activity.decideNextPage();
        } else {
            Flowable.create(new ViewerSource(activity), BackpressureStrategy.DROP)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ViewerConsumer(activity));
        }
    }

    /**
     * Fetches the app config off the main thread and passes the result to AppConfigConsumer on the
     * main thread.
     */
    public static void fetchAppConfig(SplashActivity activity) {
        Flowable.create(new AppConfigSource(activity), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppConfigConsumer(activity));
    }

    /**
     * Preloads the next hot splash ad after a splash ad closes. It needs an auth client config,
     * splash enabled, ad loading enabled and hotSplashEnabled explicitly true; a null
     * hotSplashEnabled counts as off.
     */
    public static void loadAdIfEnabled(SplashActivity activity) {
        GCAuthClientConfig authClientConfig = CommonData.get().getAuthClientConfig();
        if (authClientConfig != null) {
            GCAdConfig adConfig = authClientConfig.getAdConfig();
            if (adConfig.isSplashEnabled() && adConfig.isAdLoadEnabled()) {
                Boolean hotSplashEnabled = adConfig.isHotSplashEnabled();
                if (hotSplashEnabled != null && hotSplashEnabled) {
                    Flowable.create(new AdPreloadSource(), BackpressureStrategy.DROP)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AdEnabledConsumer(activity));
                }
            }
        }
    }

    @Override
    public final void initViews() {
        // Each view lookup is null-checked, so a layout without the seek bar or the logo still
        // initializes.
        adContainer = findViewById(R.id._FrameLayoutAd);
        seekBar = findViewById(R.id._SeekBar);
        if (null != seekBar) {
            seekBar.setOnTouchListener((v, event) -> true);
        }

        logoView = findViewById(R.id._ImageViewLogo);
        if (null != logoView) {
            final String channelId = CommonData.get().getChannelId();
            // For channel id 50001 the logo is made INVISIBLE, which keeps its space in the
            // layout. Every other value, including a null id, shows the logo.
            if ("50001".equals(channelId)) {
                logoView.setVisibility(View.INVISIBLE);
            } else {
                logoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public final void setStatusBarColor() {
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }



    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK initialization failures are only printed, so the rest of onCreate still runs.
        try {

            AppSdk.instance.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonData commonData = CommonData.get();
        // The logout flag is stored under a key built by AdPreloadSource.buildKey. It is read from
        // the mmkv store first and from SharedPreferences only if that says false; true in either
        // one finishes the activity without opening any screen.
        String logoutKey = AdPreloadSource.buildKey("user_logout");
        KeyValueStore store = commonData.store;
        // 任一存储记录了注销即视为已注销
        boolean userLogout = store.mmkv.getBoolean(logoutKey, false);
        if (!userLogout) {
            userLogout = store.sharedPreferences.getBoolean(logoutKey, false);
        }
        if (userLogout) {
            finish();
            return;
        }

        // A hot start is flagged by a true back_to_front extra. An intent with no extras at all
        // counts as a cold start.
        final boolean isBackToFront = null != getIntent().getExtras() && getIntent().getExtras().getBoolean("back_to_front", false);
        if (isBackToFront) {
            AdLogger.log("SplashActivity", "\u70ed\u542f\u52a8");

            // Each check below ends in one of three ways. It finishes, which returns the user to
            // the screen already under this activity. It falls back to showPrivacyDialog when a
            // cached config is missing. Or it reaches loadHotAd.
            try {
                // A hot splash is attempted only while MainActivity.instance is set; otherwise the
                // activity just finishes.
                if (null == MainActivity.instance) {
                    finish();
                    return;
                }

                // A missing cached config sends the hot start through the full consent and config
                // chain instead of showing an ad.
                final GCCommonClientConfig commonClientConfig = CommonData.get().getCommonClientConfig();
                if (null == commonClientConfig) {
                    showPrivacyDialog();
                    return;
                }

                // Review mode, skipSplash on the viewer, a disabled splash or disabled ad loading
                // each end the hot start without an ad.
                final Boolean reviewing = commonClientConfig.isReviewing();
                if (null != reviewing && reviewing.booleanValue()) {
                    finish();
                    return;
                }

                final GCAuthClientConfig authClientConfig = CommonData.get().getAuthClientConfig();
                if (null == authClientConfig) {
                    showPrivacyDialog();
                    return;
                }

                final GCViewer viewer = CommonData.get().getViewer();
                if (null == viewer) {
                    showPrivacyDialog();
                    return;
                }

                final Boolean skipSplash = viewer.isSkipSplash();
                if (null != skipSplash && skipSplash) {
                    finish();
                    return;
                }

                final GCAdConfig adConfig = authClientConfig.getAdConfig();
                if (null == adConfig) {
                    showPrivacyDialog();
                    return;
                }

                final boolean splashEnabled = adConfig.isSplashEnabled();
                if (!splashEnabled) {
                    finish();
                    return;
                }

                final boolean adLoadEnabled = adConfig.isAdLoadEnabled();
                if (!adLoadEnabled) {
                    finish();
                    return;
                }

                // Only an explicit TRUE shows a hot ad; null or false finishes the activity.
                final Boolean hotSplashEnabled = adConfig.isHotSplashEnabled();
                if (null != hotSplashEnabled && hotSplashEnabled) {
                    loadHotAd();
                    return;
                }

                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            return;
        }

        // On a cold start, an instance that is not the root of its task finishes, so the task
        // already running is shown instead of a second splash flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        showPrivacyDialog();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared here so the ten-second timeout does not navigate while the activity is in the
        // background or after it has finished.
        resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Consent that is already stored skips the dialog and goes straight to proceedToNext. In that
     * case agreedPrivacy stays false, which sends decideNextPage down its second branch.
     */
    public final void showPrivacyDialog() {
        final boolean authorized = CommonData.get().isPrivacyAuthorized();
        if (authorized) {
            proceedToNext();
            return;
        }

        PrivacyDialogHelper.Callback callback = new PrivacyDialogHelper.Callback() {
            @Override
            public void onAgree() {
                // Consent is recorded in three places before the flow continues: in agreedPrivacy
                // for this instance, in CommonData's in-memory field, and persisted as an encoded
                // string under a hashed key.
                agreedPrivacy = true;
                CommonData data = CommonData.get();
                data.authorizePrivacy = Boolean.TRUE;
                data.store.putString(CommonData.hashKey("authorize_privacy"), CommonData.encodeValue(String.valueOf(true)));
                proceedToNext();
            }

            @Override
            public void onDisagree() {
                // Rejecting consent finishes the activity first and then notifies AppSdk.
                finish();
                AppSdk.instance.onPrivacyRejected();
            }
        };
        // The dialog is held in the static PrivacyDialogHelper.dialog. A new one is built only if
        // none is showing, so a repeated call does not stack a second dialog.
        if (PrivacyDialogHelper.dialog == null || !PrivacyDialogHelper.dialog.isShowing()) {
            View view = View.inflate(this, R.layout.dialog_user_agreement, null);
            PrivacyDialogHelper.dialog = new AgreementDialog(this, R.style.AppDiaLogTheme);
            PrivacyDialogHelper.dialog.setCanceledOnTouchOutside(true);
            PrivacyDialogHelper.dialog.setContentView(view);
            // Because setCancelable(false) runs after setCanceledOnTouchOutside(true), neither the
            // back key nor an outside tap dismisses the dialog.
            PrivacyDialogHelper.dialog.setCancelable(false);
            // The window is stretched to full width and sized to its content height; this runs
            // after setContentView so the dialog's window already holds the inflated view.
            WindowManager.LayoutParams attributes = PrivacyDialogHelper.dialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            PrivacyDialogHelper.dialog.getWindow().setAttributes(attributes);
            PrivacyDialogHelper.dialog.show();
            TextView contentView = view.findViewById(R.id._TextViewContent);
            View disagreeView = view.findViewById(R.id._TextViewDisagree);
            View agreeView = view.findViewById(R.id._TextViewAgree);
            SpannableString content = new SpannableString("\u6b22\u8fce\u4f7f\u7528\u672c\u4ea7\u54c1\uff0c\u6211\u4eec\u5e0c\u671b\u901a\u8fc7\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u7528\u6237\u534f\u8bae\u300b\u5e2e\u52a9\u60a8\u66f4\u597d\u5730\u4e86\u89e3\u6211\u4eec\u5982\u4f55\u6536\u96c6\u3001\u4f7f\u7528\u60a8\u7684\u76f8\u5173\u4fe1\u606f\u3002\u70b9\u51fb\u540c\u610f\u6309\u94ae\u4ee3\u8868\u60a8\u5df2\u540c\u610f\u524d\u8ff0\u534f\u8bae\u4ee5\u53ca\u4ee5\u4e0b\u89c4\u5b9a\n\n\n 1.\u6211\u4eec\u53ef\u80fd\u4f1a\u7533\u8bf7\u4f4d\u7f6e\u6743\u9650\uff0c\u7528\u4e8e\u5411\u60a8\u63a8\u8350\u4f60\u53ef\u80fd\u611f\u5174\u8da3\u7684\u5e7f\u544a\u5185\u5bb9\uff0c\u6211\u4eec\u4ec5\u4f1a\u901a\u8fc7ip\u786e\u5b9a\u57ce\u5e02/\u533a\u53bf\u7b49\u4fe1\u606f\uff0c\u4e0d\u4f1a\u6536\u96c6\u5230\u51c6\u786e\u7684\u4f4d\u7f6e\u4fe1\u606f\u3002\n 2.\u6211\u4eec\u53ef\u80fd\u4f1a\u7533\u8bf7\u76f8\u518c\uff08\u5b58\u50a8\uff09\u6743\u9650\uff0c\u4e3a\u4e86\u968f\u65f6\u4fdd\u5b58\u60a8\u7684\u6e38\u620f\u8fdb\u5ea6\uff0c\u4f7f\u60a8\u83b7\u5f97\u66f4\u597d\u7684\u6e38\u620f\u4f53\u9a8c\u3002\n 3.\u6211\u4eec\u53ef\u80fd\u4f1a\u7533\u8bf7\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u7528\u4e8e\u8bc6\u522b\u8bbe\u5907\uff0c\u8fdb\u884c\u5b89\u5168\u98ce\u63a7\u548c\u95ee\u9898\u6392\u67e5\u3002\n \u4e0a\u8ff0\u6743\u9650\u5747\u4e0d\u4f1a\u9ed8\u8ba4\u6216\u5f3a\u5236\u5f00\u542f\u6536\u96c6\u624b\u673a\u4fe1\u606f\uff0c\u60a8\u6709\u6743\u62d2\u7edd\u5f00\u542f\uff0c\u62d2\u7edd\u6388\u6743\u4e0d\u4f1a\u5f71\u54cd\u6e38\u620f\u57fa\u672c\u4f53\u9a8c\u3002\u6211\u4eec\u5c06\u52aa\u529b\u5730\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff0c\u540c\u65f6\u6211\u4eec\u5c0a\u91cd\u60a8\u7684\u9009\u62e9\u6743\uff0c\u60a8\u53ef\u4ee5\u8bbf\u95ee\u3001\u6897\u6982\u3001\u5220\u9664\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u5e76\u7ba1\u7406\u60a8\u7684\u6388\u6743\uff0c\u6211\u4eec\u4e5f\u5c06\u4e3a\u60a8\u63d0\u4f9b\u6ce8\u9500\u3001\u6295\u8bc9\u7b49\u670d\u52a1\u3002\n\n\n \u5982\u60a8\u5df2\u7ecf\u9605\u8bfb\u5e76\u540c\u610f\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u7528\u6237\u534f\u8bae\u300b\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u201d\uff0c\u5f00\u59cb\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u53ca\u670d\u52a1\uff01");
            // Span offsets are character indexes into the literal above, two ranges per link.
            // Editing the text means recomputing all four.
            content.setSpan(new UserAgreementLinkSpan(this), 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new UserAgreementFooterSpan(this), 358, 364, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new PrivacyPolicyLinkSpan(this), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new PrivacyPolicyFooterSpan(this), 351, 357, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(content);
            // LinkMovementMethod is what makes the four clickable spans respond to taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // Both buttons forward to the same callback object defined above.
            agreeView.setOnClickListener(new AgreeClickListener(callback));
            disagreeView.setOnClickListener(new DisagreeClickListener(this, callback));
        }
    }


    /**
     * Checks for a client update in the background. On the main thread it then either opens
     * UpdateActivity or continues with fetchClientCommonConfig.
     */
    public final void proceedToNext() {
        Flowable.create((FlowableOnSubscribe<LoadResult<GCClientUpdate>>) emitter -> {
                    emitter.onNext(ConfigLoader.getInstance().fetchClientUpdate());
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoadResult<GCClientUpdate>>() {
                    @Override
                    public void accept(LoadResult<GCClientUpdate> result) throws Throwable {
                        final AdError error = result.error;
                        if (null != error) {
                            // A failed update request stops this chain here. What follows is left
                            // to ErrorHandler and the callback.
                            ErrorHandler.getInstance().handle(SplashActivity.this, error, new AdErrorCallback(SplashActivity.this));
                            return;
                        }

                        CommonData commonData = CommonData.get();
                        String timeKey = CommonData.hashKey("exec_api_time_getGCClientUpdate");
                        // The time of the last successful update check is stored under a hashed
                        // key. The error path above returns before this line, so failed checks are
                        // never timestamped.
                        commonData.store.putLong(timeKey, System.currentTimeMillis());

                        final GCClientUpdate data = result.data;
                        AdLogger.log("SplashActivity", "update data : " + data);
                        // A null result, a null category or NO_UPDATE all count as no update. The
                        // force_update flag is cleared and the flow moves on to the common client
                        // config.
                        if (null == data || null == data.getUpdateCategory() || data.getUpdateCategory() == GCUpdateCategory.NO_UPDATE) {
                            CommonData.get().store.putBoolean(AdPreloadSource.buildKey("force_update"), false);
                            fetchClientCommonConfig(SplashActivity.this);
                            return;
                        }

                        // Only FORCE_UPDATE sets force_update to true; any other category clears
                        // it.
                        if (data.getUpdateCategory() == GCUpdateCategory.FORCE_UPDATE) {
                            CommonData.get().store.putBoolean(AdPreloadSource.buildKey("force_update"), true);
                        } else {
                            CommonData.get().store.putBoolean(AdPreloadSource.buildKey("force_update"), false);
                        }

                        // UpdateActivity gets its callback and data through static fields, so both
                        // are set before startActivity. This activity is not finished here and
                        // stays below the update screen.
                        UpdateActivity.callback = new UpdateCallback(SplashActivity.this);
                        UpdateActivity.clientUpdate = data;
                        final Intent intent = new Intent(SplashActivity.this, UpdateActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Loads the game skin config, then on the main thread chooses between the cold splash ad and
     * the main screen. The skin config is stored only when the request succeeds, but a failed
     * request still goes on to the decision.
     */
    public final void decideNextPage() {
        Flowable.create((FlowableOnSubscribe<LoadResult<GCGameSKinAppConfig>>) emitter -> {
                    emitter.onNext(MarketPraiseRepository.getInstance().fetchGameSkinConfig());
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoadResult<GCGameSKinAppConfig>>() {
                    @Override
                    public void accept(LoadResult<GCGameSKinAppConfig> result) throws Throwable {
                        if (null == result.error) {
                            AppConfigManager.getInstance().setGameSkinConfig(result.data);
                        }

                        GCAuthClientConfig authClientConfig = CommonData.get().getAuthClientConfig();
                        // With no auth client config yet, the whole method runs again, repeating
                        // the skin config request each time, until the config is present.
                        if (authClientConfig == null) {
                            decideNextPage();
                            return;
                        }

                        GCAdConfig adConfig = authClientConfig.getAdConfig();
                        // A missing ad config skips the ad entirely.
                        if (null == adConfig) {
                            startMainActivity();
                            return;
                        }

                        // agreedPrivacy is true only when the dialog was accepted in this
                        // instance. That branch also requires splashLoadEnabled to be non-null and
                        // true. The else branch, used when consent was stored earlier, skips that
                        // check.
                        if (agreedPrivacy) {
                            try {
                                // isReviewing() returns a Boolean. A null common config, or a null
                                // value being unboxed, throws here; the exception is ignored and
                                // the next check runs.
                                boolean appStoreReview = CommonData.get().getCommonClientConfig().isReviewing();
                                AdLogger.log("SplashActivity", "appStoreReview:" + appStoreReview);
                                if (appStoreReview) {
                                    startMainActivity();
                                    return;
                                }
                            } catch (Exception ignored) {}

                            // Either review signal, the server flag above or
                            // CommonData.isReviewMode, sends the user straight to the main screen.
                            if (CommonData.get().isReviewMode()) {
                                startMainActivity();
                                return;
                            }

                            Boolean splashLoadEnabled = adConfig.isSplashLoadEnabled();
                            // A null splashLoadEnabled is treated as disabled.
                            if (splashLoadEnabled == null) {
                                startMainActivity();
                                return;
                            }

                            if (splashLoadEnabled) {
                                boolean splashEnabled = adConfig.isSplashEnabled();
                                boolean adLoadEnabled = adConfig.isAdLoadEnabled();
                                if (!splashEnabled || !adLoadEnabled) {
                                    startMainActivity();
                                    return;
                                }

                                // An exception while starting the ad load falls back to the main
                                // screen.
                                try {
                                    loadSplashAd();
                                } catch (Exception e) {
                                    startMainActivity();
                                }

                            } else {
                                startMainActivity();
                            }
                        } else {
                            // Same checks as the branch above, without splashLoadEnabled.
                            try {
                                boolean appStoreReview = CommonData.get().getCommonClientConfig().isReviewing();
                                AdLogger.log("SplashActivity", "appStoreReview:" + appStoreReview);
                                if (appStoreReview) {
                                    startMainActivity();
                                    return;
                                }
                            } catch (Exception ignored) {}

                            if (CommonData.get().isReviewMode()) {
                                startMainActivity();
                                return;
                            }

                            boolean splashEnabled = adConfig.isSplashEnabled();
                            boolean adLoadEnabled = adConfig.isAdLoadEnabled();
                            if (!splashEnabled || !adLoadEnabled) {
                                startMainActivity();
                                return;
                            }

                            try {
                                loadSplashAd();
                            } catch (Exception e) {
                                startMainActivity();
                            }
                        }
                    }

                });

    }


  /**
   * Requests the permissions listed in the common client config only when both permissionRequired
   * and locationRequired are true. Every path except a missing config ends in initSdk, so the
   * permission outcome never changes the flow.
   */
  public final void checkPermissions() {
      GCCommonClientConfig commonClientConfig = CommonData.get().getCommonClientConfig();
      if (commonClientConfig == null) {
          finish();
          return;
      }

      Boolean permissionRequired = commonClientConfig.isPermissionRequired();
      // A null permissionRequired is treated as false, as is a null locationRequired below.
      if (null == permissionRequired) {
          initSdk();
          return;
      }

      if (!permissionRequired) {
          initSdk();
          return;
      }

    Boolean locationRequired = commonClientConfig.isLocationRequired();
    if (locationRequired == null) {
        initSdk();
        return;
    }

    if (!locationRequired) {
        initSdk();
        return;
    }


    try {
        List<String> permissions = CommonData.get().getCommonClientConfig().getPermissions();
        if (permissions != null && permissions.size() > 0) {
            // Granted and denied both continue to initSdk, and the lists and flags passed to the
            // callback are not read.
            PermissionHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted(@NonNull ArrayList<String> permissions, boolean all) {
                    initSdk();
                }

                @Override
                public void onDenied(@NonNull ArrayList<String> permissions, boolean never) {
                    initSdk();
                }
            });
        } else {
            initSdk();
        }
    } catch (Exception e) {
        e.printStackTrace();
        initSdk();
    }

  }

    /**
     * Sets up the ConfigLoader callback, the ad SDK, device id lookup and the ad initializer. It
     * then starts two background loads whose consumers receive this activity; their results may
     * arrive in either order.
     */
    public final void initSdk() {
        AppSdk appSdk = AppSdk.instance;
        ConfigLoader.getInstance().callback = new ConfigCallback();

        AdSdk adSdk = AdSdk.getInstance();
        // The ad SDK gets a granted policy result before init is called with AppSdk.
        adSdk.submitPolicyGrantResult(true);
        adSdk.init(appSdk);

        // 获取oaid
        OAIDHelper helper = new OAIDHelper(new OaidCallback());
        // Device ids are requested through OAIDHelper, and OaidCallback receives them.
        helper.getDeviceIds(appSdk);

        // AdInitializer.instance is created only when absent, then its static init runs with this
        // activity.
        if (AdInitializer.instance == null) {
            synchronized (AdInitializer.class) {
                AdInitializer.instance = new AdInitializer();
            }
        }
        AdInitializer.init(this);


        // SdkInitSource and UserInfoSource are subscribed one after the other, but each runs on
        // the io scheduler, so their work can overlap.
        Flowable.create(new SdkInitSource(), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SdkInitConsumer(this));

        Flowable.create(new UserInfoSource(), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInfoConsumer(this));
    }

    /**
     * Opens the main screen and finishes the splash. Wrapping the work in runOnUiThread lets ad
     * and timeout callbacks call it from any thread.
     */
    public final void startMainActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean main1Enabled = false;
                // If the app config or its flag cannot be read, the exception is ignored and
                // MainActivity is used.
                try {
                    main1Enabled = AppConfigManager.getInstance().getAppConfig().isMain1Enabled();
                } catch (Exception ignored) {}

                if (main1Enabled) {
                    startActivity(new Intent(SplashActivity.this, Main1Activity.class));
                    finish();
                    return;
                }

                final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     *  加载开屏广告
     */
    public final void loadSplashAd() {
        AdLogger.log("SplashActivity", "\u5f00\u59cb\u52a0\u8f7d\u5e7f\u544a");
        // The ad's unit id comes from one of two places. With preloading on, it comes from a
        // server action config; otherwise it comes from AdUnitIds. In both cases the ten-second
        // timeout at the end of this method is started as well.
        GCAdConfig adConfig = CommonData.get().getAuthClientConfig().getAdConfig();
        Boolean preloadEnabled = adConfig.getPreloadEnabled();
        if (null != preloadEnabled && preloadEnabled) {
            // Same request as HotSplashConfigLoader, but with the name splash_cold.
            Flowable.create(new FlowableOnSubscribe<LoadResult<GCActionConfigInfo>>() {
                @Override
                public void subscribe(@io.reactivex.rxjava3.annotations.NonNull FlowableEmitter<LoadResult<GCActionConfigInfo>> emitter) {
                    HashMap<String, Object> map = MapBuilder.of("name", "splash_cold");
                    map.put("action_type", GCActionType.PAGE_ENTER.name());
                    AdLogger.log("SplashActivity", "p:" + GsonHolder.getInstance().gson.toJson(map));
                    final Map<String, String> encrypt = ParamEncryptor.getInstance().encrypt(map);
                    emitter.onNext(ConfigLoader.getInstance().parseResult(encrypt.get("data"), encrypt.get("key")));
                }
            }, BackpressureStrategy.DROP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LoadResult<GCActionConfigInfo>>() {
                        @Override
                        public void accept(LoadResult<GCActionConfigInfo> result) throws Throwable {
                            AdError error = result.error;
                            if (error != null) {
                                AdLogger.log("SplashActivity", error.toString());
                                startMainActivity();
                                return;
                            }

                            GCActionConfigInfo info = result.data;
                            if (info == null) {
                                startMainActivity();
                                return;
                            }

                            final String adType = info.getAdType();
                            final String adUnitId = info.getAdUnitId();
                            // Any ad type other than SPLASH, compared case-insensitively, skips
                            // the ad and opens the main screen.
                            if (GCAdType.SPLASH.name().equalsIgnoreCase(adType)) {
                                // ColdAdInfoRunnable is queued on the container with the unit id
                                // from the action config.
                                adContainer.post(new ColdAdInfoRunnable(SplashActivity.this, adUnitId));
                            } else {
                                startMainActivity();
                            }
                        }
                    });
        } else {
            String unitId = AdUnitIds.instance.getAdUnitId(AdType.SPLASH);
            // Queued on the container's message queue; the ad is created with the container's
            // width and height as read when the runnable runs.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    int width = adContainer.getWidth();
                    int height = adContainer.getHeight();

                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdLoaded(AdObject adObject) {
                            // Shows the ad once loading finishes, for the case where it was not
                            // ready at creation.
                            splashAd.show(adContainer);
                        }

                        @Override
                        public void onAdError(AdError adError) {
                            AdLogger.log("SplashActivity", adError.toString());
                            startMainActivity();
                        }

                        @Override
                        public void onAdClosed(AdObject adObject) {
                            // When the ad closes, the main screen opens and the next hot splash ad
                            // is preloaded.
                            startMainActivity();
                            loadAdIfEnabled(SplashActivity.this);
                        }

                        @Override
                        public void onAdShown(AdObject adObject) {
                            // Marks the ad as shown so the timeout will not navigate away while it
                            // is on screen.
                            adShown = true;

                            // 记录展示
                            Flowable.create(new FlowableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(@io.reactivex.rxjava3.annotations.NonNull FlowableEmitter<Object> emitter) {
                                    HashMap<String, Object> params = MapBuilder.of("ad_type", "SPLASH");
                                    AdRecorder.getInstance().record(params, splashAd);
                                    emitter.onComplete();
                                }
                            }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Throwable {
                                        }
                                    });
                        }

                        @Override
                        public void onAdFailed(AdFailure adFailure) {
                            startMainActivity();
                        }
                    };

                    // A null handle from AdLoader means no ad can be shown, so the main screen
                    // opens at once.
                    splashAd = AdLoader.getInstance().create(SplashActivity.this, unitId, width, height, adListener);
                    if (splashAd == null) {
                        startMainActivity();
                        return;
                    }

                    // An ad that is already ready shows immediately; otherwise onAdLoaded shows it
                    // later.
                    boolean ready = splashAd.isReady();
                    if (ready) {
                        splashAd.show(adContainer);
                    }
                }
            });

        }

        // 开启倒计时
        Flowable.create(new FlowableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull FlowableEmitter<Object> emitter) throws InterruptedException {
                        // Sleeps 10 * 1000 = 10,000 ms on an io thread, then emits once.
                        Thread.sleep(10 * 1000);
                        emitter.onNext(true);
                    }
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        // Navigates only if the activity is still in the foreground and no ad has
                        // been shown. Example: an ad shown at 3 s sets adShown, so nothing happens
                        // at 10 s and the close callback handles navigation. An ad that never
                        // loads leads here to the main screen.
                        if (resumed && !adShown) {
                            startMainActivity();
                        }
                    }
                });
    }

    /**
     * Shows a splash ad on a hot start and finishes on any failure, which returns the user to the
     * screen underneath. The static hotSplashAd lets a handle created by an earlier instance be
     * shown here.
     */
    public final void loadHotAd() {
        AdLogger.log("SplashActivity", "loadAdHot");

        GCAuthClientConfig authClientConfig = CommonData.get().getAuthClientConfig();
        GCAdConfig adConfig = authClientConfig.getAdConfig();
        Boolean preloadEnabled = adConfig.getPreloadEnabled();
        if (null != preloadEnabled && preloadEnabled) {
            Flowable.create(new HotSplashConfigLoader(), BackpressureStrategy.DROP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LoadResult<GCActionConfigInfo>>() {
                        @Override
                        public void accept(LoadResult<GCActionConfigInfo> result) {
                            final AdError error = result.error;
                            if (null != error) {
                                finish();
                                return;
                            }

                            final GCActionConfigInfo data = result.data;
                            if (null == data) {
                                finish();
                                return;
                            }

                            String adType = data.getAdType();
                            String adUnitId = data.getAdUnitId();
                            // The config must name a SPLASH ad and carry a non-blank unit id;
                            // otherwise the hot start ends.
                            if (!GCAdType.SPLASH.name().equalsIgnoreCase(adType)) {
                                finish();
                                return;
                            }

                            if (StringUtils.isBlank(adUnitId)) {
                                finish();
                                return;
                            }

                            if (GCAdType.SPLASH.name().equalsIgnoreCase(adType)) {
                                // A hot ad that was created earlier and is already ready is shown
                                // at once. Its listener is switched to this instance's adListener
                                // so its callbacks act on this activity.
                                if (null != hotSplashAd && hotSplashAd.isReady()) {
                                    AdLogger.log("SplashActivity", "loadAdHot show");
                                    hotSplashAd.setListener(adListener);
                                    hotSplashAd.show(adContainer);
                                    return;
                                }

                                // Otherwise HotAdInfoRunnable receives the whole action config
                                // from the container's queue.
                                adContainer.post(new HotAdInfoRunnable(SplashActivity.this, data));
                            }
                        }
                    });
            return;
        }


        String unitId = AdUnitIds.instance.getAdUnitId(AdType.SPLASH);
        // Without preloading, a blank local unit id ends the hot start.
        if (StringUtils.isBlank(unitId)) {
            finish();
            return;
        }

        adContainer.post(new Runnable() {
            @Override
            public void run() {
                int width = adContainer.getWidth();
                int height = adContainer.getHeight();
                // Each run replaces the static hotSplashAd with a new handle bound to this
                // instance's adListener.
                hotSplashAd = AdLoader.getInstance().create(SplashActivity.this, unitId, width, height, adListener);
                if (hotSplashAd == null) {
                    finish();
                    return;
                }

                boolean ready = hotSplashAd.isReady();
                if (ready) {
                    hotSplashAd.setListener(adListener);
                    hotSplashAd.show(adContainer);
                    return;
                }

                // An ad that is not ready at once is not waited for. The activity finishes, and
                // the new handle stays in hotSplashAd for a later hot start to check.
                finish();
            }
        });
       }

    /**
     * Listener for hot splash ads. As an instance field it exists from construction, so loadHotAd
     * can pass it as soon as onCreate calls it. Each ending callback finishes the activity instead
     * of opening a screen, returning to the one below.
     */
    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded(AdObject adObject) {
        }

        @Override
        public void onAdError(AdError adError) {
            finish();
        }

        @Override
        public void onAdClosed(AdObject adObject) {
            finish();
            // After the ad closes, the next hot ad is preloaded for the following hot start.
            loadAdIfEnabled(SplashActivity.this);
        }

        @Override
        public void onAdShown(AdObject adObject) {
            // Records the impression for the static hotSplashAd in the background; the empty
            // consumer ignores any value.
            Flowable.create(new FlowableOnSubscribe<Object>() {
                @Override
                public void subscribe(@io.reactivex.rxjava3.annotations.NonNull FlowableEmitter<Object> emitter) {
                    HashMap<String, Object> params = MapBuilder.of("ad_type", "SPLASH");
                    AdRecorder.getInstance().record(params, hotSplashAd);
                }
            }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Throwable {
                        }
                    });
        }

        @Override
        public void onAdFailed(AdFailure adFailure) {
            finish();
        }
    };

}
