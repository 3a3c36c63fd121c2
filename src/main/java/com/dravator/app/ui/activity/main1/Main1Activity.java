/*
 * Hosts two pages in one frame container and switches between them with a bottom tab bar. onCreate
 * builds both fragments and stores them under their page class's canonical name, which is also the
 * tag each fragment is added with. On recreation, the activity takes over the fragments restored
 * under those tags. A tab tap looks the page up by the same key and passes it to showFragment. The
 * back button closes the screen only when pressed twice within two seconds.
 */
package com.dravator.app.ui.activity.main1;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wxfg.pfdwj.R;
import com.dravator.app.ui.base.AppBaseActivity;
import com.dravator.app.ui.fragment.news.NewsFragment;
import com.dravator.app.ui.fragment.wz_level.WZLevelFragment;
import com.dravator.app.ui.view.BottomMenu1View;

import java.util.HashMap;

import unnamed.ToastUtil;

public class Main1Activity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    public long lastBackPressTime;

    public BottomMenu1View bottomMenu;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_1;
    }

    @Override
    public final void initViews() {
        bottomMenu = findViewById(R.id._BottomMenu1View);
        // Position 0 shows the news page and position 1 the level page; any other position does
        // nothing.
        bottomMenu.setListener(new BottomMenu1View.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    showFragment(fragments.get(NewsFragment.class.getCanonicalName()));
                } else if (position == 1) {
                    showFragment(fragments.get(WZLevelFragment.class.getCanonicalName()));
                }
            }
        });
        bottomMenu.selectTab(0);
    }

    /**
     * The keys double as fragment tags, so a lookup by tag after recreation finds the same entry
     * that the tab listener reads.
     */
    public final HashMap<String, Fragment> fragments = new HashMap<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment newsFragment = new NewsFragment();
        newsFragment.setArguments(new Bundle());
        fragments.put(NewsFragment.class.getCanonicalName(), newsFragment);
        Fragment wzLevelFragment = new WZLevelFragment();
        wzLevelFragment.setArguments(new Bundle());
        fragments.put(WZLevelFragment.class.getCanonicalName(), wzLevelFragment);

        // Every page is added to the one container only once, tagged with its key. Tab switches
        // then only toggle visibility, so each page keeps its state. When the activity is
        // recreated, the pages restored under those tags take the new ones' place.
        for (String key : fragments.keySet()) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(key);
            if (restored != null) {
                fragments.put(key, restored);
                continue;
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id._FrameLayout, fragments.get(key), key)
                    .commit();
        }

        showFragment(fragments.get(NewsFragment.class.getCanonicalName()));
    }

    /**
     * The page passed in must already be one of the added fragments. Each page is hidden in its
     * own transaction and the show comes last; commits run in order, so only the requested page
     * stays visible.
     */
    public final void showFragment(Fragment fragment) {
        for (String key : fragments.keySet()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(fragments.get(key))
                    .commit();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .show(fragment)
                .commit();
    }

    @Override
    public final void onBackPressed() {
        // Example: a press at 10000 ms shows the hint. A second press at 11500 ms (1500 later)
        // finishes the activity. A press at 12500 ms (2500 later) would instead show the hint
        // again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

}
