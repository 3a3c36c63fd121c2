/*
 * A two-tab bar: a tap on any part of either tab goes to one onClick, which maps the view id to
 * tab 0 or 1, restyles the tabs through selectTab and then notifies the listener. selectTab first
 * puts both tabs back to an unselected icon and normal-weight #333333 text, then marks only the
 * chosen tab. An index other than 0 or 1 leaves both tabs unselected.
 */
package com.dravator.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wxfg.pfdwj.R;

public class BottomMenu1View extends LinearLayout implements View.OnClickListener {

    public final RelativeLayout tab1Container;
    public final LinearLayout tab1Layout;
    public final ImageView tab1Icon;
    public final TextView tab1Label;
    public final RelativeLayout tab2Container;
    public final LinearLayout tab2Layout;
    public final ImageView tab2Icon;
    public final TextView tab2Label;
    /**
     * May stay null, in which case a tap only restyles the tabs and no one is told.
     */
    public OnTabSelectListener listener;

    public BottomMenu1View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_bottom_menu1, this);

        tab1Container = findViewById(R.id._RelativeLayout1);
        tab1Layout = findViewById(R.id._LinearLayout1);
        tab1Icon = findViewById(R.id._ImageView1);
        tab1Label = findViewById(R.id._TextView1);
        tab2Container = findViewById(R.id._RelativeLayout2);
        tab2Layout = findViewById(R.id._LinearLayout2);
        tab2Icon = findViewById(R.id._ImageView2);
        tab2Label = findViewById(R.id._TextView2);

        // Set click listeners
        tab1Container.setOnClickListener(this);
        // Container, inner layout, icon and label of each tab all register this same listener, so
        // a tap on any of them reaches onClick.
        tab1Layout.setOnClickListener(this);
        tab1Icon.setOnClickListener(this);
        tab1Label.setOnClickListener(this);

        tab2Container.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab2Icon.setOnClickListener(this);
        tab2Label.setOnClickListener(this);
    }

    /**
     * Restyles without notifying the listener; for example selectTab(1) sets tab2Icon selected and
     * makes tab2Label bold in main_1, while tab 1 keeps the reset style.
     */
    public final void selectTab(int index) {
        tab1Icon.setSelected(false);
        tab2Icon.setSelected(false);
        tab1Label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tab2Label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tab1Label.setTextColor(Color.parseColor("#333333"));
        tab2Label.setTextColor(Color.parseColor("#333333"));

        switch (index) {
            case 0:
                tab1Icon.setSelected(true);
                tab1Label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab1Label.setTextColor(getResources().getColor(R.color.main_1));
                break;
            case 1:
                tab2Icon.setSelected(true);
                tab2Label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab2Label.setTextColor(getResources().getColor(R.color.main_1));
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        // Stays -1 for a view id outside both tabs, and such a click then neither restyles nor
        // notifies.
        int tabIndex = -1;
        if (id == R.id._RelativeLayout1 || id == R.id._LinearLayout1 ||
                id == R.id._ImageView1 || id == R.id._TextView1) {
            tabIndex = 0;
        } else if (id == R.id._RelativeLayout2 || id == R.id._LinearLayout2 ||
                id == R.id._ImageView2 || id == R.id._TextView2) {
            // For example, a tap on the second label gives tabIndex 1, so selectTab(1) runs and
            // then onTabSelected(1) is called.
            tabIndex = 1;
        }

        if (tabIndex != -1) {
            selectTab(tabIndex);
            // The tab is highlighted before the listener hears about it.
            if (listener != null) {
                listener.onTabSelected(tabIndex);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off without affecting
     * highlighting.
     */
    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Hears the index of a tab the user taps (0 or 1).
     */
    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }
}
