/*
 * Drives the home screen: a search bar and coin counter that open other screens, a scrolling
 * marquee of generated redemption messages, a horizontal tab row and a pager of per-game pages
 * kept in step, and a coin count refreshed every second. initView wires the views and starts the
 * refresh thread, and onDestroyView interrupts it. onViewStateRestored starts a background load
 * whose results go to SkinListConsumer on the main thread. The tab adapter reads gameItems and the
 * pager reads pageFragments, so tab i stands for page i.
 */
package com.dravator.app.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCGameSkinOfGameV1;
import com.dravator.app.ui.activity.search.SearchActivity;
import com.dravator.app.ui.base.AppBaseFragment;
import com.dravator.app.ui.view.widget.MediumBoldTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.UUID;

import unnamed.AppConfigManager;
import unnamed.CoinCountAnimator;
import unnamed.CoinPageNavigator;
import unnamed.KeyNames;
import unnamed.MainHandler;
import unnamed.MarqueeClickListener;
import unnamed.RandomCharTable;
import unnamed.SkinListConsumer;
import unnamed.SkinOnSubscribe;

public class HomeFragment extends AppBaseFragment implements View.OnClickListener {

    public FrameLayout searchLayout;
    public TextView searchTextView;
    public MediumBoldTextView coinNumView;
    public TextView marqueeView;
    public RecyclerView gamesRecycler;
    public ViewPager2 viewPager;

    /**
     * Shared by reference with the tab adapter as its skins list; tab positions index this list
     * and pageFragments alike.
     */
    public final ArrayList<GCGameSkinOfGameV1> gameItems = new ArrayList<>();
    public final ArrayList<Fragment> pageFragments = new ArrayList<>();
    public GameAdapter gameAdapter;
    public FragmentStateAdapter pagerAdapter;

    public static final int INITIAL_INDEX = 0;
    /**
     * lastCoinCount is the value last animated into coinNumView; coinCount is the latest value
     * read, and zero means no count has been shown yet.
     */
    public int lastCoinCount = 0;
    public int coinCount = 0;
    /** Refreshes the coin count once a second while the view lives; onDestroyView stops it. */
    public Thread coinRefresh;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either the search frame or its text opens the search screen; the coin counter opens the
        // coin page.
        if (id == R.id.fl_search || id == R.id._TextViewSearch) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_main_coin_num) {
            CoinPageNavigator.open(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the count is re-read so changes made on other screens
        // appear.
        if (!hidden) refreshCoinCount();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The source runs on an io thread and its items reach the consumer on the main thread;
        // with DROP, items emitted while the consumer has no outstanding request are discarded.
        Flowable.create(new SkinOnSubscribe(), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SkinListConsumer(this));
    }

    @Override
    public final void initView() {
        this.searchLayout = rootView.findViewById(R.id.fl_search);
        this.searchTextView = rootView.findViewById(R.id._TextViewSearch);
        searchLayout.setOnClickListener(this);
        searchTextView.setOnClickListener(this);

        this.coinNumView = rootView.findViewById(R.id.tv_main_coin_num);
        this.coinNumView.setOnClickListener(this);

        this.marqueeView = rootView.findViewById(R.id.tv_marquee);
        if (null != marqueeView) {
            StringBuilder sb = new StringBuilder();

            String[] arr = {"萌熊伴侣", "阿斯顿马丁-金", "战令典藏进阶卡", "荣耀水晶", "孙悟空-全息碎影", "浪客战士", "精英手册豪华版"};

            // The bound 6 covers all seven entries of arr once each, giving one message per name
            // with a masked 8-character random user name.
            for (int i = 0; i <= 6; i++) {
                sb.append(KeyNames.buildMessage("恭喜用户", maskName(generateRandomName(8)), "成功兑换 ", arr[i], "    "));
            }
            marqueeView.setVisibility(View.VISIBLE);

            marqueeView.setText(sb.toString());
            marqueeView.setSelected(true);
            marqueeView.setOnClickListener(new MarqueeClickListener());
        }


        this.viewPager = rootView.findViewById(R.id._ViewPager2);
        this.gamesRecycler = rootView.findViewById(R.id._RecyclerViewGames);
        this.gameAdapter = new GameAdapter(INITIAL_INDEX);
        this.gameAdapter.selectedPosition = 0;
        this.gameAdapter.context = getActivity();
        this.gameAdapter.skins = gameItems;
        this.gamesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.gamesRecycler.setAdapter(gameAdapter);
        // A tab tap moves the pager, and onPageSelected then writes the same position back to the
        // adapter, so tab and page stay in step whichever one the user touches.
        gameAdapter.listener = new GameAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        };

        this.pagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return pageFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return pageFragments.size();
            }
        };
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                gameAdapter.selectedPosition = position;
                gameAdapter.notifyDataSetChanged();
                // Keeps the selected tab visible when the page changes by swiping.
                gamesRecycler.getLayoutManager().scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });


        try {
            coinRefresh = new Thread(new Runnable() {

                public void run() {
                    // Each pass sleeps a second off the main thread, then posts refreshCoinCount
                    // to the main handler so views are touched only there. An interrupt during the
                    // sleep ends the loop; one arriving between sleeps leaves the flag set, so the
                    // next sleep throws at once. An exception from one refresh is dropped and
                    // later refreshes still run.
                    while (true) {
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException stopped) {
                            return;
                        }
                        MainHandler.getInstance();
                        MainHandler.handler.post(new Runnable() {
                            public void run() {
                                try {
                                    refreshCoinCount();
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                }
            });
            coinRefresh.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the loop started in initView; each later initView starts a new thread.
        coinRefresh.interrupt();
    }

    // Builds a random name from the character table, one character per 4 hex digits of a UUID.
    private static String generateRandomName(int length) {
        StringBuilder sb = new StringBuilder();
        // Stripping the dashes leaves 32 hex digits, so length can be at most 8; each 4-digit
        // group is 0 to 65535 and is reduced modulo 36 to an index 0 to 35, e.g. "00ff" is 255 and
        // picks index 3.
        String hex = UUID.randomUUID().toString().replace("-", "");
        for (int i = 0; i < length; i++) {
            int start = i * 4;
            sb.append(RandomCharTable.CHARS[Integer.parseInt(hex.substring(start, start + 4), 16) % 36]);
        }
        return sb.toString();
    }

    // Replaces every character except the first and the last with '*'.
    private static String maskName(String name) {
        // Null or empty gives "", and one character is returned unchanged. Two characters keep
        // only the first, so "ab" becomes "a*". Longer names such as "abcdefgh" become "a******h".
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() == 1) {
            return name;
        }
        if (name.length() == 2) {
            return name.substring(0, 1) + "*";
        }
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < name.length() - 2; i++) {
            stars.append("*");
        }
        return name.substring(0, 1) + stars + name.substring(name.length() - 1, name.length());
    }

    public final void refreshCoinCount() {
        // While coinCount is zero this branch runs, animating from 0 up to the stored value; if
        // the stored value is itself zero, it runs again on every refresh.
        if (coinCount == 0) {
            coinCount = AppConfigManager.getInstance().getCoins();
            CoinCountAnimator.animate(0, coinCount, coinNumView);
            lastCoinCount = coinCount;
        } else {
            int coins = AppConfigManager.getInstance().getCoins();
            coinCount = coins;
            // Any change is animated from the shown count; for example, 100, then 80, then 120
            // animates from 100 to 80 and then from 80 to 120.
            if (coins != lastCoinCount) {
                CoinCountAnimator.animate(lastCoinCount, coins, coinNumView);
                // lastCoinCount changes only when the count changes, so an unchanged count is not
                // re-animated every second.
                lastCoinCount = coinCount;
            }
        }
    }
}
