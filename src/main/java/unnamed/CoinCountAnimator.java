package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

/** Counts a coin balance up (or down) in a text view. */
public final class CoinCountAnimator {
    private CoinCountAnimator() {
    }

    public static void animate(int from, int to, TextView view) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(800);
        animator.addUpdateListener(a -> view.setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
    }
}
