package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/** Follows a turning WheelView frame by frame: the sector under the pointer becomes current. */
public final class WheelUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        WheelView wheel = (WheelView) ((ObjectAnimator) animation).getTarget();
        int sector = wheel.sectorAt((Float) animation.getAnimatedValue());
        if (sector != wheel.current) {
            wheel.current = sector;
            wheel.invalidate();
        }
    }
}
