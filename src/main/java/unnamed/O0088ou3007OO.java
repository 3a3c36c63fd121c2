package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Swaps a source view and a stand-in (a skeleton) in the source's slot of its parent. */
public class O0088ou3007OO {
    /** The source view. */
    public final View O8〇oO8〇88;
    /** The source view's id, given to the stand-in. */
    public final int 〇O;
    /** The source view's layout params, given to whichever view is in the slot. */
    public final ViewGroup.LayoutParams 〇oO;
    /** The view now in the slot. */
    public View 〇O8;
    /** The stand-in, or null. */
    public View 〇Ooo;
    /** The source's parent, set on the first swap. */
    public ViewGroup 〇o0〇o0;
    /** The slot's child index in the parent. */
    public int Oo0;

    public O0088ou3007OO(View source) {
        O8〇oO8〇88 = source;
        〇O = source.getId();
        〇oO = source.getLayoutParams();
        〇O8 = source;
    }
}
