package com.dravator.app.ui.base;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid the paged lists use; a span count of 1 lays it out as a single column.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
