package com.dravator.app.ui.activity.h5;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dravator.app.ui.base.AppBaseActivity;
import com.wxfg.pfdwj.R;

/**
 * A web page: the String extras "_TITLE" (shown in the title bar) and "_URL" (loaded). Links open
 * in the same page; the back control closes it.
 */
public class H5Activity extends AppBaseActivity {

    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public void initViews() {
        findViewById(R.id._TextViewBack).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id._TextViewTitle)).setText(getIntent().getStringExtra("_TITLE"));
        webView = findViewById(R.id._WebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
