/*
 * A four-item bottom menu (home, redeem, activite, my) in which icons, texts and containers all
 * send clicks to one onClick. onClick clears every item with resetSelection, then highlights the
 * item whose id matched and reports its index, 0 to 3, to the listener. setSelect applies the same
 * highlight for a given index but does not notify. An item shows as chosen by its icon's selected
 * state plus COLOR_SELECTED text, while the others keep COLOR_NORMAL.
 */
package com.dravator.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wxfg.pfdwj.R;

public class BottomMenuView extends LinearLayout implements View.OnClickListener {

    // Menu items
    public final RelativeLayout homeContainer;
    public final RelativeLayout redeemContainer;
    public final RelativeLayout activiteContainer;
    public final RelativeLayout myContainer;
    public final ImageView homeIcon;
    public final ImageView redeemIcon;
    public final ImageView activiteIcon;
    public final ImageView myIcon;
    public final TextView homeText;
    public final TextView redeemText;
    public final TextView activiteText;
    public final TextView myText;

    // Listener for menu selection
    public OnMenuSelectListener listener;

    // Color definitions
    public static final int COLOR_NORMAL = Color.parseColor("#8f8f91");
    /**
     * Both colours are parsed once when the class loads and are shared by every instance.
     */
    public static final int COLOR_SELECTED = Color.parseColor("#ffffff");

    public BottomMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_bottom_menu, this);

        // Initialize menu containers
        homeContainer = findViewById(R.id._RelativeLayoutHome);
        redeemContainer = findViewById(R.id._RelativeLayoutRedeemCode);
        activiteContainer = findViewById(R.id._RelativeLayoutActivite);
        myContainer = findViewById(R.id._RelativeLayoutMy);

        // Set container click listeners
        homeContainer.setOnClickListener(this);
        redeemContainer.setOnClickListener(this);
        activiteContainer.setOnClickListener(this);
        myContainer.setOnClickListener(this);

        // Initialize icons
        homeIcon = findViewById(R.id._ImageViewHome);
        redeemIcon = findViewById(R.id._ImageViewRedeemCode);
        activiteIcon = findViewById(R.id._ImageViewActivite);
        myIcon = findViewById(R.id._ImageViewMy);

        // Initialize texts
        homeText = findViewById(R.id._TextViewHome);
        redeemText = findViewById(R.id._TextViewRedeemCode);
        activiteText = findViewById(R.id._TextViewActivite);
        myText = findViewById(R.id._TextViewMy);

        // Set click listeners for icons and texts
        homeIcon.setOnClickListener(this);
        redeemIcon.setOnClickListener(this);
        activiteIcon.setOnClickListener(this);
        myIcon.setOnClickListener(this);

        // Texts register too, beside icons and containers, so a tap on any of the three views of
        // an item selects it.
        homeText.setOnClickListener(this);
        redeemText.setOnClickListener(this);
        activiteText.setOnClickListener(this);
        myText.setOnClickListener(this);
    }

    /**
     * Called first by both onClick and setSelect, so that after either one at most one item looks
     * selected.
     */
    public final void resetSelection() {
        // Reset all icons
        homeIcon.setSelected(false);
        redeemIcon.setSelected(false);
        activiteIcon.setSelected(false);
        myIcon.setSelected(false);

        // Reset all text colors
        homeText.setTextColor(COLOR_NORMAL);
        redeemText.setTextColor(COLOR_NORMAL);
        activiteText.setTextColor(COLOR_NORMAL);
        myText.setTextColor(COLOR_NORMAL);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Runs before any id is matched, so an id that matches no branch leaves every item cleared
        // and the listener uncalled.
        resetSelection();

        if (id == R.id._ImageViewHome || id == R.id._TextViewHome || id == R.id._RelativeLayoutHome) {
            homeIcon.setSelected(true);
            homeText.setTextColor(COLOR_SELECTED);
            // A null listener only skips the callback; the highlight still changes.
            if (listener != null) listener.onSelect(0);
        } else if (id == R.id._ImageViewRedeemCode || id == R.id._TextViewRedeemCode || id == R.id._RelativeLayoutRedeemCode) {
            redeemIcon.setSelected(true);
            redeemText.setTextColor(COLOR_SELECTED);
            if (listener != null) listener.onSelect(1);
        } else if (id == R.id._ImageViewActivite || id == R.id._TextViewActivite || id == R.id._RelativeLayoutActivite) {
            activiteIcon.setSelected(true);
            activiteText.setTextColor(COLOR_SELECTED);
            if (listener != null) listener.onSelect(2);
        } else if (id == R.id._ImageViewMy || id == R.id._TextViewMy || id == R.id._RelativeLayoutMy) {
            myIcon.setSelected(true);
            myText.setTextColor(COLOR_SELECTED);
            if (listener != null) listener.onSelect(3);
        }
    }

    /**
     * Replaces any earlier listener; null stops the callbacks only.
     */
    public void setListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights by index without calling the listener. For example, setSelect(2) selects
     * activiteIcon and gives activiteText COLOR_SELECTED. An index outside 0 to 3 leaves all four
     * items cleared.
     */
    public void setSelect(int index) {
        resetSelection();

        if (index == 0) {
            homeIcon.setSelected(true);
            homeText.setTextColor(COLOR_SELECTED);
        } else if (index == 1) {
            redeemIcon.setSelected(true);
            redeemText.setTextColor(COLOR_SELECTED);
        } else if (index == 2) {
            activiteIcon.setSelected(true);
            activiteText.setTextColor(COLOR_SELECTED);
        } else if (index == 3) {
            myIcon.setSelected(true);
            myText.setTextColor(COLOR_SELECTED);
        }
    }

    /**
     * Told the index of the item a click selected.
     */
    public interface OnMenuSelectListener {
        /**
         * Positions follow onClick's order: 0 home, 1 redeem, 2 activite, 3 my, the same numbering
         * setSelect accepts.
         */
        void onSelect(int position);
    }
}
