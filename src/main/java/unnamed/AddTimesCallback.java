package unnamed;

import com.dravator.app.ui.fragment.lucky_wheel.LuckyWheelFragment;

/** What the add-times dialog's button does: the rewarded ad that adds a spin. */
public final class AddTimesCallback {
    private final LuckyWheelFragment fragment;

    public AddTimesCallback(LuckyWheelFragment fragment) {
        this.fragment = fragment;
    }

    public void exec() {
        fragment.showRewardAd();
    }
}
