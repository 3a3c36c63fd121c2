/*
 * Runs the lucky wheel screen: it shows the remaining spin count, the coin total and the active
 * points, and refreshes them from stored data once a second on a background loop that posts to the
 * main thread. Tapping the spin button uses one stored spin, adds one to a per-day spin counter,
 * starts the wheel animation and posts a stop task three seconds later. With no spins left, the
 * same tap opens a dialog for getting more instead. The add-time button shows an interstitial ad
 * and adds one spin only if the ad reported a reward before closing. The spin count lives in
 * CommonData under "lucky_wheel_times", and the spinning flag blocks both buttons while it is
 * true.
 */
package com.dravator.app.ui.fragment.lucky_wheel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.wxfg.pfdwj.R;
import com.dravator.app.ui.base.AppBaseFragment;
import com.dravator.app.ui.view.widget.MediumBoldTextView;
import com.dravator.app.ui.view.widget.luckywheel.LuckyWheelLayout;
import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;

import unnamed.AdError;
import unnamed.AdInfo;
import unnamed.AdReward;
import unnamed.AddTimesCallback;
import unnamed.AddTimesClickListener;
import unnamed.AddTimesDialog;
import unnamed.AppConfigManager;
import unnamed.AppDialog;
import unnamed.BaseAd;
import unnamed.CloseDialogListener;
import unnamed.CoinCountAnimator;
import unnamed.DateUtil;
import unnamed.EventReporter;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdHolder;
import unnamed.InterstitialAdListener;
import unnamed.LoadingDialogHelper;
import unnamed.MainHandler;
import unnamed.MapUtil;
import unnamed.RewardDialog;
import unnamed.RewardDialogListener;
import unnamed.RotateListener;
import unnamed.StopSpinRunnable;
import unnamed.ToastUtil;
import unnamed.WheelAnimatorListener;
import unnamed.WheelUpdateListener;
import unnamed.WheelView;

/**
 * A single onClick handles both the spin button and the add-time layout, telling them apart by
 * view id.
 */
public class LuckyWheelFragment extends AppBaseFragment implements View.OnClickListener {

    public MediumBoldTextView coinText;
    public TextView activeText;
    /**
     * Each count pair holds the latest stored value and the value last shown on screen; a zero in
     * the first field makes refreshTimes animate again.
     */
    public int coinCount;
    public int lastCoinCount;
    public int activeCount;
    public int lastActiveCount;


    public LuckyWheelLayout luckyWheel;
    public TextView rotateButton;
    public TextView timesText;
    /**
     * Set to true when a spin starts; while it is true, onClick rejects every tap with a toast.
     */
    public boolean spinning = false;
    /** Polls refreshTimes once a second while the view lives; onDestroyView stops it. */
    public Thread timesRefresh;

    /**
     * Shows remaining spins, treating an unset count as 1. Coins and active points animate from
     * the last shown value. While the stored count is 0, every call re-animates. After that, any
     * change animates, so a drop (e.g. 120 to 100) counts down to the new value.
     */
    public void refreshTimes() {
        // The default of 1 means a store with no spin count yet offers one spin.
        timesText.setText("剩余次数：" + CommonData.get().getInt("lucky_wheel_times", 1));
        if (coinCount == 0) {
            coinCount = AppConfigManager.getCoin();
            // On the first refresh lastCoinCount is still 0, so a stored total of 350 counts up
            // from 0 to 350.
            CoinCountAnimator.animate(lastCoinCount, coinCount, coinText);
            lastCoinCount = coinCount;
        } else {
            coinCount = AppConfigManager.getCoin();
            if (coinCount != lastCoinCount) {
                CoinCountAnimator.animate(lastCoinCount, coinCount, coinText);
                lastCoinCount = coinCount;
            }
        }
        // Active points follow the same pattern as coins, with their own pair of fields.
        if (activeCount == 0) {
            activeCount = AppConfigManager.getActive();
            CoinCountAnimator.animate(lastActiveCount, activeCount, activeText);
            lastActiveCount = activeCount;
        } else {
            activeCount = AppConfigManager.getActive();
            if (activeCount != lastActiveCount) {
                CoinCountAnimator.animate(lastActiveCount, activeCount, activeText);
                lastActiveCount = activeCount;
            }
        }
    }

    @Override
    public void initView() {
        // The views must be looked up before refreshTimes runs, because it writes to timesText,
        // coinText and activeText.
        coinText = rootView.findViewById(R.id._MediumBoldTextViewCoin);
        activeText = rootView.findViewById(R.id._TextViewActive);

        luckyWheel = rootView.findViewById(R.id.lucky_wheel);
        rotateButton = rootView.findViewById(R.id.tv_rotate);
        timesText = rootView.findViewById(R.id.tv_times);
        addTimeLayout = rootView.findViewById(R.id.rl_add_time);

        // The fragment itself listens, so both clicks arrive in onClick.
        rotateButton.setOnClickListener(this);
        addTimeLayout.setOnClickListener(this);

        // The first refresh runs at once, so the labels are filled before the first tick one
        // second later.
        refreshTimes();
        // Polls once per second. refreshTimes touches views, so each refresh is posted to the main
        // handler. The loop ends when onDestroyView interrupts the sleep, or if post throws.
        timesRefresh = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(1000);
                        MainHandler.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshTimes();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timesRefresh.start();
        luckyWheel.setRotateListener(new RotateListener() {
        });
    }

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public LuckyWheelFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting the sleeping thread throws InterruptedException, which the catch block
        // takes, ending the polling loop.
        timesRefresh.interrupt();
    }

    /**
     * Adds coins to the stored coin total (e.g. 500 + 20 = 520). The label catches up on the next
     * one-second refresh because the total grew.
     */
    public static void rewardCoins(LuckyWheelFragment fragment, int coins) {
        int count = AppConfigManager.getCoin() + coins;
        CommonData.get().putInt("coin", count);
        // The dialog shows the number of coins just added, on the fragment's activity.
        RewardDialog.show(fragment.getActivity(), false, 0, coins, new RewardDialogListener());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lucky_wheel;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // This check comes before the id test, so neither button does anything during a spin.
        if (spinning) {
            ToastUtil.show("正在抽奖中,请稍后");
            return;
        }
        if (id == R.id.tv_rotate) {
            if (!spinning) {
                // Out of spins: the tap opens the add-times dialog instead of spinning.
                if (CommonData.get().getInt("lucky_wheel_times", 1) <= 0) {
                    FragmentActivity activity = getActivity();
                    AddTimesCallback callback = new AddTimesCallback(this);
                    // The dialog is held in a static field and is rebuilt only when none is
                    // showing, so repeated taps do not stack dialogs.
                    if (AddTimesDialog.dialog == null || !AddTimesDialog.dialog.isShowing()) {
                        View dialogView = View.inflate(activity, R.layout.dialog_add_lucky_wheel_times, null);
                        AddTimesDialog.dialog = new AppDialog(activity, AddTimesDialog.class);
                        AddTimesDialog.dialog.setCanceledOnTouchOutside(true);
                        AddTimesDialog.dialog.setContentView(dialogView);
                        AddTimesDialog.dialog.setCancelable(true);
                        // The window is set to full width and content height once the content view
                        // is in place.
                        WindowManager.LayoutParams attributes = AddTimesDialog.dialog.getWindow().getAttributes();
                        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        AddTimesDialog.dialog.getWindow().setAttributes(attributes);
                        AddTimesDialog.dialog.show();
                        dialogView.findViewById(R.id._ImageViewClose).setOnClickListener(new CloseDialogListener());
                        View execLayout = dialogView.findViewById(R.id._RelativeLayoutExec);
                        View adTag = dialogView.findViewById(R.id._ImageViewAdTag);
                        View execText = dialogView.findViewById(R.id._TextViewExec);
                        // The dialog's action layout, ad tag and text share one listener built
                        // around a callback that holds this fragment, so a tap on any of them does
                        // the same thing.
                        AddTimesClickListener clickListener = new AddTimesClickListener(callback);
                        execLayout.setOnClickListener(clickListener);
                        adTag.setOnClickListener(clickListener);
                        execText.setOnClickListener(clickListener);
                    }
                } else if (CommonData.get().getInt("lucky_wheel_times", 1) >= 1) {
                    // Uses one spin, for example 3 stored becomes 2.
                    int times = CommonData.get().getInt("lucky_wheel_times", 1) - 1;
                    if (times <= 0) {
                        times = 0;
                    }
                    CommonData.get().putInt("lucky_wheel_times", times);
                    // The daily counter key is the formatted current date followed by a fixed
                    // suffix, so each day counts from 0 and every spin adds 1.
                    CommonData.get().putInt(DateUtil.dateFormat.format(new Date()) + "to_day_lucky_wheel_times", CommonData.get().getInt(DateUtil.dateFormat.format(new Date()) + "to_day_lucky_wheel_times", 0) + 1);
                    // Refreshing now shows the lowered count before the wheel starts turning.
                    refreshTimes();
                    // The flag is set before the animation is built, so taps that arrive during
                    // setup are rejected.
                    spinning = true;
                    WheelView wheelView = luckyWheel.wheelView;
                    // With no wheel view the spin still counts, the flag stays set and the stop
                    // task is still posted.
                    if (wheelView != null) {
                        // Speed up once, then keep spinning at a constant speed
                        wheelView.rotating = true;
                        wheelView.animatorSet = new AnimatorSet();
                        float startRotation = wheelView.startRotation;
                        // The end angle is a whole number of turns, for example circleCount 5
                        // gives 1800 degrees.
                        float endRotation = wheelView.circleCount * 360;
                        ObjectAnimator speedUpAnimator = ObjectAnimator.ofFloat(wheelView, "rotation", startRotation, endRotation);
                        int duration = wheelView.duration;
                        speedUpAnimator.setDuration(duration);
                        speedUpAnimator.setInterpolator(new AccelerateInterpolator());
                        // The loop covers the same span in half the time, for example 2000 ms to
                        // speed up, then 1000 ms per pass at a steady rate.
                        wheelView.loopAnimator = ObjectAnimator.ofFloat(wheelView, "rotation", wheelView.startRotation, endRotation);
                        wheelView.loopAnimator.setDuration(duration / 2);
                        // Up to 10000 repeats keep the wheel turning well past the three-second
                        // stop delay.
                        wheelView.loopAnimator.setRepeatCount(10000);
                        wheelView.loopAnimator.setInterpolator(new LinearInterpolator());
                        wheelView.loopAnimator.addUpdateListener(new WheelUpdateListener());
                        wheelView.loopAnimator.addListener(new WheelAnimatorListener(wheelView));
                        // The animator set runs the speed-up to its end and then starts the steady
                        // loop.
                        wheelView.animatorSet.play(speedUpAnimator).before(wheelView.loopAnimator);
                        wheelView.animatorSet.start();
                    }
                    // The stop task is posted on the wheel layout whatever happened to the
                    // animation.
                    luckyWheel.postDelayed(new StopSpinRunnable(this), 3000);
                }
            }
        } else if (id == R.id.rl_add_time) {
            // A tap on the add-time layout asks for an ad to earn one spin.
            showRewardAd();
        }
    }

    public RelativeLayout addTimeLayout;

    /**
     * Registers the ad listener first, then shows the held ad at once if it is ready; otherwise it
     * shows a loading dialog and lets onAdLoaded show the ad. With no held ad it only shows a
     * failure toast.
     */
    public void showRewardAd() {
        InterstitialAdHolder.load(getActivity(), new InterstitialAdListener() {

            // Each call creates a new listener, so every ad starts out not rewarded.
            public boolean rewarded;

            @Override
            public void onAdShow(AdInfo ad) {
                // Report the show event off the main thread
                Flowable.create(new AdShowReport(), BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreItems());
            }

            @Override
            public void onRewarded(AdInfo ad, AdReward reward) {
                rewarded = true;
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                // Closing the ad without a reward only shows a toast; the spin count is not
                // touched.
                if (!rewarded) {
                    ToastUtil.show("观看完整视频才能获取奖励");
                } else {
                    // Adds one spin, where an unset count reads as 1 and so becomes 2.
                    CommonData.get().putInt("lucky_wheel_times", CommonData.get().getInt("lucky_wheel_times", 1) + 1);
                    ToastUtil.show("获取成功");
                    refreshTimes();
                }
            }

            @Override
            public void onAdLoaded(AdInfo ad) {
                // Dismisses the loading dialog from the not-ready branch before the ad is shown.
                LoadingDialogHelper.getInstance().dismiss();
                InterstitialAdHolder.interstitialAd.setTarget("GAME_SKIN_ADD_ACTIVE");
                InterstitialAdHolder.interstitialAd.show(getActivity());
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                // On failure the loading dialog is closed and a failure toast is shown.
                LoadingDialogHelper.getInstance().dismiss();
                ToastUtil.show("广告加载失败");
            }
        });
        // The holder's ad is read after the load call, so the check sees whatever ad that call
        // left there.
        InterstitialAd interstitialAd = InterstitialAdHolder.interstitialAd;
        if (interstitialAd != null) {
            if (interstitialAd.isReady()) {
                InterstitialAdHolder.interstitialAd.setTarget("GAME_SKIN_ADD_ACTIVE");
                InterstitialAdHolder.interstitialAd.show(getActivity());
            } else {
                LoadingDialogHelper.getInstance().show(getActivity());
            }
        } else {
            ToastUtil.show("广告加载失败");
        }
    }

    /** Reports the ad show, then completes. */
    public static final class AdShowReport implements FlowableOnSubscribe<Object> {

        @Override
        public final void subscribe(@NonNull FlowableEmitter<Object> flowableEmitter) {
            // The event map carries the ad type and target and is reported together with the
            // holder's current ad.
            HashMap map = MapUtil.mapOf("ad_type", "INTERSTITIAL_FULL", "target", "GAME_SKIN_ADD_LUCKY_WHEEL");
            BaseAd ad = InterstitialAdHolder.interstitialAd;
            EventReporter.report(map, ad);
            // The flow completes without emitting anything, so the subscriber's accept is never
            // called for it.
            flowableEmitter.onComplete();
        }
    }

    /**
     * A no-op consumer used as the onNext handler for the ad-show report flow.
     */
    public static final class IgnoreItems implements Consumer<Object> {

        @Override
        public final void accept(Object obj) {
        }
    }
}
