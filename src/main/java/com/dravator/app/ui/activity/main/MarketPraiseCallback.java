/*
 * Builds a market details link from the context's package name and starts it, showing a toast when
 * no app can handle the link.
 */
package com.dravator.app.ui.activity.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unnamed.ToastUtil;

/** Opens this app's page in the market, from the praise screen that MainActivity started. */
public class MarketPraiseCallback {
    private final Context context;

    public MarketPraiseCallback(Context context) {
        this.context = context;
    }

    public void onPraise() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the start succeed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Only ActivityNotFoundException is caught. It means no installed market answers the
            // market scheme.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未找到应用市场");
        }
    }
}
