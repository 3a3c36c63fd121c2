/*
 * Shows one hero's detail record (name, time, national-standard rank, and gold, silver and bronze
 * names with counts), queried by the hero id and type passed in the intent extras. onCreate reads
 * the extras and starts loadHeroDetails. loadHeroDetails shows a querying overlay and a loading
 * dialog, runs the repository query on an io thread, and fills the text views on the main thread.
 * An error goes to ErrorHandler with a retry that reruns the whole load, and a null result shows a
 * failure dialog whose action closes the page. setDarkStatusBar sets a white status bar and asks
 * for dark icons through two reflective vendor paths plus the platform flag.
 */
package com.dravator.app.ui.activity.wz_levle_details;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCWZHeroDetails;
import com.dravator.app.ui.base.AppBaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.StatusBarHelper;
import unnamed.LoadingDialogHelper;
import unnamed.ErrorHandler;
import unnamed.AdError;
import unnamed.LoadResult;
import unnamed.MarketPraiseRepository;

public class WZLevleDetailsActivity extends AppBaseActivity implements View.OnClickListener {

    public RelativeLayout queryingLayout;
    public TextView nameText, dateTimeText, nationalStdLabel, top100Label, nationalStdRank, goldLabel;
    public TextView goldText, goldCount, silverLabel, silverText, silverCount;
    public TextView bronzeLabel, bronzeText, bronzeCount;

    /**
     * Read from the "hero" extra and passed unchanged, with heroType, to the repository query; it
     * is null if the extra is absent.
     */
    public String heroId;
    public String heroType;
    /** The running details load; onDestroy disposes it, so no result reaches a closed page. */
    public Disposable heroDetailsLoad;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_wz_level_details;
    }

    @Override
    public final void initViews() {
        // Each view is kept in a field because the success branch of loadHeroDetails writes every
        // one of them when a result arrives.
        nameText = findViewById(R.id._TextViewName);
        dateTimeText = findViewById(R.id._TextViewDateTime);
        nationalStdLabel = findViewById(R.id.TextView11);
        top100Label = findViewById(R.id.TextView12);
        nationalStdRank = findViewById(R.id.TextView13);
        goldLabel = findViewById(R.id.TextView21);
        goldText = findViewById(R.id.TextView22);
        goldCount = findViewById(R.id.TextView23);
        silverLabel = findViewById(R.id.TextView31);
        silverText = findViewById(R.id.TextView32);
        silverCount = findViewById(R.id.TextView33);
        bronzeLabel = findViewById(R.id.TextView41);
        bronzeText = findViewById(R.id.TextView42);
        bronzeCount = findViewById(R.id.TextView43);

        // 返回按钮
        ImageView backBtn = findViewById(R.id._ImageViewBack);
        backBtn.setOnClickListener(this);

        queryingLayout = findViewById(R.id._RelativeLayoutQueryIng);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id._ImageViewBack) {
            WZLevleDetailsActivity.this.finish();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // The load starts after the base onCreate, and loadHeroDetails touches queryingLayout at
        // once, so initViews must already have bound that view by this point.
        super.onCreate(savedInstanceState);

        // 获取传递过来的英雄ID与英雄类型
        heroId = getIntent().getStringExtra("hero");
        heroType = getIntent().getStringExtra("type");

        loadHeroDetails();
    }

    /**
     * 加载英雄大神详情
     */
    public final void loadHeroDetails() {
        // The overlay and dialog are shown before subscribing. The success branch hides both,
        // while the error branch dismisses only the dialog, so the overlay stays up behind the
        // error prompt.
        queryingLayout.setVisibility(View.VISIBLE);
        LoadingDialogHelper.getInstance().show(WZLevleDetailsActivity.this);
        // The emitter sends exactly one LoadResult and never completes. On a retry this assignment
        // replaces the previous Disposable.
        heroDetailsLoad = Flowable.create((FlowableOnSubscribe<LoadResult<GCWZHeroDetails>>) emitter -> {
            emitter.onNext(MarketPraiseRepository.getInstance().queryHeroDetails(heroId, heroType));
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadResult -> {
                    LoadingDialogHelper.getInstance().dismiss();
                    if (loadResult.error != null) {
                        // 加载发生错误，弹出错误提示
                        ErrorHandler.getInstance().handle(WZLevleDetailsActivity.this, loadResult.error, () -> {
                            // 重新加载
                            loadHeroDetails();
                        });
                    } else {
                        GCWZHeroDetails result = loadResult.data;
                        if (result != null) {
                            String name = result.getName();
                            String dateTime = result.getDateTime();
                            Integer national_std_rank = result.getNationalStdRank();
                            String gold_name = result.getGoldName();
                            Integer gold_count = result.getGoldCount();
                            String silver_name = result.getSilverName();
                            Integer silver_count = result.getSilverCount();
                            String bronze_name = result.getBronzeName();
                            Integer bronze_count = result.getBronzeCount();

                            nameText.setText(name);
                            dateTimeText.setText(dateTime);
                            nationalStdLabel.setText("国标");
                            top100Label.setText("第100名");
                            // A missing rank or count shows "-".
                            nationalStdRank.setText(national_std_rank == null ? "-" : national_std_rank + "");
                            goldLabel.setText("金牌");
                            goldText.setText(gold_name);
                            goldCount.setText(gold_count == null ? "-" : gold_count + "");
                            silverLabel.setText("银牌");
                            silverText.setText(silver_name);
                            silverCount.setText(silver_count == null ? "-" : silver_count + "");
                            bronzeLabel.setText("铜牌");
                            bronzeText.setText(bronze_name);
                            bronzeCount.setText(bronze_count == null ? "-" : bronze_count + "");

                            LoadingDialogHelper.getInstance().dismiss();
                            queryingLayout.setVisibility(View.GONE);
                        } else {
                            // Data that is null with no error counts as a failure: an error with
                            // code -1 is shown, and its action finishes the activity rather than
                            // retrying.
                            queryingLayout.setVisibility(View.GONE);
                            // 查询结果为空，弹出错误提示
                            ErrorHandler.getInstance().handle(WZLevleDetailsActivity.this, new AdError(-1, "查询失败"), () -> {
                                // 关闭页面
                                finish();
                            });
                        }
                    }
                });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        heroDetailsLoad.dispose();
    }

    /**
     * 设置状态栏深色字体模式
     */
    @Override
    public final void setDarkStatusBar() {
        // 适配状态栏背景颜色
        StatusBarHelper.setStatusBarColor(WZLevleDetailsActivity.this, Color.parseColor("#ffffff"));

        // 小米设置状态栏文字颜色为深灰色
        Class<? extends Window> aClass = getWindow().getClass();
        try {
            // Reads a static int flag from a vendor LayoutParams class. Where that class or field
            // does not exist, the exception lands in the empty catch and this step does nothing.
            Class<?> win = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = win.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(win);
            // setExtraFlags is looked up on the runtime class of the window, because it is not
            // part of the platform Window API.
            Method setExtraFlags = aClass.getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(getWindow(), darkModeFlag, darkModeFlag);
        } catch (Exception e) {
        }

        // 魅族状态栏设置文字颜色为深灰色
        try {
            // getAttributes gives the current parameters, which are changed in place.
            // setAttributes must then be called for the window to apply them.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // OR-ing in the dark-icon bit keeps whatever bits meizuFlags already held.
            value |= bit;
            meizuFlags.setInt(lp, value);
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }

        // 安卓官方 6.0 以上使用原生方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the light-status-bar flag draws dark icons, and LAYOUT_FULLSCREEN lets
            // content lay out under the status bar. This call replaces the whole visibility flag
            // set, so any other flags set earlier are cleared.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
