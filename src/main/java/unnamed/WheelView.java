package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The turning disc of the lucky wheel: one sector per prize (a coin amount), clockwise from the
 * top, where the pointer is. The sector under the pointer is drawn highlighted.
 */
public class WheelView extends View {
    public final int[] prizes = {10, 20, 50, 100, 200, 500};
    /** The sector under the pointer, kept by WheelUpdateListener while the wheel turns. */
    public int current;
    /** True while the wheel is driven (speed-up and loop); the landing after a stop coasts. */
    public boolean rotating;
    public AnimatorSet animatorSet;
    /** The angle the wheel rests at, where the next spin starts. */
    public float startRotation;
    public int circleCount = 5;
    public int duration = 2000;
    public ObjectAnimator loopAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The sector under the pointer when the wheel is turned clockwise by rotation degrees. */
    public int sectorAt(float rotation) {
        float angle = (-rotation % 360 + 360) % 360;
        return (int) (angle * prizes.length / 360) % prizes.length;
    }

    /**
     * Ends the spin: the wheel coasts one more turn and a bit, slowing down, onto the centre of
     * sector index, then rests there and runs onStopped.
     */
    public void stopAt(int index, Runnable onStopped) {
        animatorSet.cancel();
        float from = getRotation();
        float sweep = 360f / prizes.length;
        float to = from + 360 + ((-(index + 0.5f) * sweep - from) % 360 + 360) % 360;
        ObjectAnimator landing = ObjectAnimator.ofFloat(this, "rotation", from, to);
        landing.setDuration(duration);
        landing.setInterpolator(new DecelerateInterpolator());
        landing.addUpdateListener(new WheelUpdateListener());
        landing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startRotation = to % 360;
                setRotation(startRotation);
                onStopped.run();
            }
        });
        landing.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        float sweep = 360f / prizes.length;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setTextSize(r / 6);
        for (int i = 0; i < prizes.length; i++) {
            paint.setColor(i == current ? 0xFFFFE082 : i % 2 == 0 ? 0xFFFF8A50 : 0xFFFFCCBC);
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
            double mid = Math.toRadians(-90 + (i + 0.5) * sweep);
            paint.setColor(0xFF4E2A00);
            canvas.drawText(String.valueOf(prizes[i]), cx + (float) Math.cos(mid) * r * 0.65f, cy + (float) Math.sin(mid) * r * 0.65f + r / 18, paint);
        }
    }
}
