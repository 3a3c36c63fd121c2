package unnamed;

import android.view.View;
import android.view.ViewGroup;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * A skeleton screen over one view: a placeholder layout stands in the view's place while its
 * content loads, and hide() puts the view back. The caller swaps the skeleton in through
 * these fields.
 */
public class SkeletonScreen {
    /** The view the skeleton stands in for. */
    public final View actualView;
    /** The skeleton's layout. */
    public final int layoutResId;
    /** Whether the skeleton shimmers. */
    public final boolean shimmer;
    /** The shimmer's colour. */
    public final int shimmerColor = 0xA2E0E0E0;
    /** Swaps the view and the skeleton in the view's parent. */
    public final ViewReplacer replacer;

    public SkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutResId = builder.layoutResId;
        shimmer = builder.shimmer;
        replacer = new ViewReplacer(builder.view);
    }

    /** Hides the skeleton: stops its shimmer and puts the view back in its slot. */
    public void hide() {
        if (replacer.targetView instanceof ShimmerLayout) ((ShimmerLayout) replacer.targetView).stopShimmerAnimation();
        ViewGroup parent = replacer.sourceParent;
        if (parent == null || replacer.currentView == replacer.sourceView) return;
        parent.removeView(replacer.currentView);
        parent.addView(replacer.sourceView, replacer.index, replacer.layoutParams);
        replacer.currentView = replacer.sourceView;
        replacer.targetView = null;
    }

    /** The skeleton's settings: the view, the layout and whether it shimmers. */
    public static class Builder {
        final View view;
        public int layoutResId;
        public boolean shimmer = true;

        public Builder(View view) {
            this.view = view;
        }
    }
}
