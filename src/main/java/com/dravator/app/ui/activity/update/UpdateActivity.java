package com.dravator.app.ui.activity.update;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dravator.app.graphql.gen.types.GCClientUpdate;
import com.dravator.app.graphql.gen.types.GCUpdateCategory;
import com.dravator.app.ui.base.AppBaseActivity;
import com.wxfg.pfdwj.R;

/**
 * Shows the update that SplashActivity handed over in the static fields. A forced update offers
 * no way past it; an optional one can be skipped, and the callback then continues the splash.
 */
public class UpdateActivity extends AppBaseActivity {
    public static Runnable callback;
    public static GCClientUpdate clientUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    public void initViews() {
        GCClientUpdate update = clientUpdate;
        ((TextView) findViewById(R.id._TextViewVersion)).setText("发现新版本 " + update.getVersion());
        ((TextView) findViewById(R.id._TextViewContent)).setText(update.getDescription());
        findViewById(R.id._TextViewUpdate).setOnClickListener(v -> {
            if (update.getUrl() != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
        });
        View skip = findViewById(R.id._TextViewSkip);
        skip.setVisibility(isForced() ? View.GONE : View.VISIBLE);
        skip.setOnClickListener(v -> skip());
    }

    private boolean isForced() {
        return clientUpdate.getUpdateCategory() == GCUpdateCategory.FORCE_UPDATE;
    }

    private void skip() {
        finish();
        if (callback != null) callback.run();
    }

    @Override
    public void onBackPressed() {
        if (!isForced()) skip();
    }
}
