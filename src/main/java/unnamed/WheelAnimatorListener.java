package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Listens to the wheel's constant-speed loop: when it ends (stopped or run out) the drive ends. */
public final class WheelAnimatorListener extends AnimatorListenerAdapter {
    private final WheelView wheelView;

    public WheelAnimatorListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        wheelView.rotating = false;
    }
}
