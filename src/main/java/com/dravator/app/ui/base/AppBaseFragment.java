package com.dravator.app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId into rootView and runs initView before the view is handed back, so
 * onViewCreated and onViewStateRestored find the views bound. initData runs once per view, on
 * the first start after its state is restored (arguments read there are set by then).
 */
public abstract class AppBaseFragment extends Fragment {
    public View rootView;
    private boolean dataInitialized;

    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    public void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        dataInitialized = false;
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataInitialized) {
            dataInitialized = true;
            initData();
        }
    }
}
