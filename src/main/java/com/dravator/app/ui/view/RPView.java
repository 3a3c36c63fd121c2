/*
 * A reward card made of two background images, a type icon and a text line. setOpen toggles the
 * backgrounds' selected state, and setType shows the given icon and picks one of two fixed texts,
 * depending on whether that icon is the coin icon.
 */
package com.dravator.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wxfg.pfdwj.R;

public class RPView extends RelativeLayout {

    public final ImageView background1Image;
    public final ImageView rewardTypeIcon;
    public final TextView contentText;
    public final ImageView background2Image;

    public RPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_rp, this);

        background1Image = findViewById(R.id._ImageViewBg1);
        rewardTypeIcon = findViewById(R.id._ImageViewRewardType);
        contentText = findViewById(R.id._TextViewContent);

        background2Image = findViewById(R.id._ImageViewBg2);
    }

    public void setOpen(boolean isOpen) {
        // Selected means not open, so setOpen(true) clears selected on both images and
        // setOpen(false) sets it.
        background1Image.setSelected(!isOpen);
        background2Image.setSelected(!isOpen);
    }

    public void setType(int resId) {
        rewardTypeIcon.setImageResource(resId);
        // Only the exact ic_coin_show id picks the first text; every other resource id gets the
        // second.
        if (resId == R.mipmap.ic_coin_show) {
            contentText.setText("金币红包,快来抢");
        } else {
            contentText.setText("活跃度红包,快来抢");
        }
    }
}
