// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not the real one: the view a shown ad puts
// in its container, in place of ad content.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

final class Placeholder {
    private Placeholder() {
    }

    static TextView in(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    static void remove(TextView view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    /** SDK callbacks arrive later on the main thread, never inside the call that caused them. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
