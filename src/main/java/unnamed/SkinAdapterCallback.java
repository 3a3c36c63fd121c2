package unnamed;

/** Callbacks of the skin list's adapter. */
public final class SkinAdapterCallback {
    private SkinAdapterCallback() {
    }

    /** The active dialog's exec button: the same thing as ActiveHintDialog.Callback. */
    public interface OnAddListener extends ActiveHintDialog.Callback {
    }
}
