package com.dravator.app.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the content view from getLayoutId and runs initViews before onCreate returns, so a
 * subclass's onCreate finds its views bound; then applies the status-bar hooks.
 */
public abstract class AppBaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void setStatusBarColor() {
    }

    public void setDarkStatusBar() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setStatusBarColor();
        setDarkStatusBar();
    }
}
