package unnamed;

import android.view.View;
import android.view.ViewGroup;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * A skeleton screen over one view: a placeholder layout stands in the view's place while its
 * content loads, and O8〇oO8〇88() puts the view back. The caller swaps the skeleton in through
 * these fields.
 */
public class ou3007oo0o8o {
    /** The view the skeleton stands in for. */
    public final View 〇Ooo;
    /** The skeleton's layout. */
    public final int 〇O8;
    /** Whether the skeleton shimmers. */
    public final boolean 〇oO;
    /** The shimmer's colour. */
    public final int 〇o0〇o0 = 0xA2E0E0E0;
    /** Swaps the view and the skeleton in the view's parent. */
    public final O0088ou3007OO O8〇oO8〇88;

    public ou3007oo0o8o(O8u3007oO8u300788 builder) {
        〇Ooo = builder.view;
        〇O8 = builder.〇Ooo;
        〇oO = builder.〇O8;
        O8〇oO8〇88 = new O0088ou3007OO(builder.view);
    }

    /** Hides the skeleton: stops its shimmer and puts the view back in its slot. */
    public void O8〇oO8〇88() {
        O0088ou3007OO replacer = O8〇oO8〇88;
        if (replacer.〇Ooo instanceof ShimmerLayout) ((ShimmerLayout) replacer.〇Ooo).stopShimmerAnimation();
        ViewGroup parent = replacer.〇o0〇o0;
        if (parent == null || replacer.〇O8 == replacer.O8〇oO8〇88) return;
        parent.removeView(replacer.〇O8);
        parent.addView(replacer.O8〇oO8〇88, replacer.Oo0, replacer.〇oO);
        replacer.〇O8 = replacer.O8〇oO8〇88;
        replacer.〇Ooo = null;
    }

    /** The skeleton's settings: the view, the layout (〇Ooo) and whether it shimmers (〇O8). */
    public static class O8u3007oO8u300788 {
        final View view;
        public int 〇Ooo;
        public boolean 〇O8 = true;

        public O8u3007oO8u300788(View view) {
            this.view = view;
        }
    }
}
