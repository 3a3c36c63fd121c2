package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Swaps a source view and a stand-in (a skeleton) in the source's slot of its parent. */
public class ViewReplacer {
    /** The source view. */
    public final View sourceView;
    /** The source view's id, given to the stand-in. */
    public final int sourceId;
    /** The source view's layout params, given to whichever view is in the slot. */
    public final ViewGroup.LayoutParams layoutParams;
    /** The view now in the slot. */
    public View currentView;
    /** The stand-in, or null. */
    public View targetView;
    /** The source's parent, set on the first swap. */
    public ViewGroup sourceParent;
    /** The slot's child index in the parent. */
    public int index;

    public ViewReplacer(View source) {
        sourceView = source;
        sourceId = source.getId();
        layoutParams = source.getLayoutParams();
        currentView = source;
    }
}
