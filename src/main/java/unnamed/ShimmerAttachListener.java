package unnamed;

import android.view.View;

import io.supercharge.shimmerlayout.ShimmerLayout;

/** Runs a skeleton's shimmer only while it is attached to a window. */
public class ShimmerAttachListener implements View.OnAttachStateChangeListener {
    private final ShimmerLayout shimmerLayout;

    public ShimmerAttachListener(ShimmerLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        shimmerLayout.startShimmerAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        shimmerLayout.stopShimmerAnimation();
    }
}
