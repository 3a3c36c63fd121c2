package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

/** Counts a balance shown in a TextView up or down from one value to another. */
public final class CoinCountAnimator {
    private CoinCountAnimator() {
    }

    public static void animate(int from, int to, TextView textView) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> textView.setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }
}
