package com.dravator.app.ui.activity.market_praise;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravator.app.ui.activity.main.MarketPraiseCallback;
import com.dravator.app.ui.base.AppBaseActivity;
import com.wxfg.pfdwj.R;

import java.util.ArrayList;

/**
 * Asks the user to praise the app in the market, with the lines the server gave (handed over in
 * praiseItems). 去好评 opens the market through the callback; 以后再说 closes the screen.
 */
public class MarketPraiseActivity extends AppBaseActivity {
    public static final ArrayList<String> praiseItems = new ArrayList<>();
    public static MarketPraiseCallback callback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_market_praise;
    }

    @Override
    public void initViews() {
        LinearLayout list = findViewById(R.id._LinearLayoutItems);
        for (String item : praiseItems) {
            TextView line = (TextView) LayoutInflater.from(this).inflate(R.layout.adapter_market_praise_item, list, false);
            line.setText(item);
            list.addView(line);
        }
        findViewById(R.id._TextViewPraise).setOnClickListener(v -> {
            if (callback != null) callback.onPraise();
            finish();
        });
        findViewById(R.id._TextViewLater).setOnClickListener(v -> finish());
    }
}
