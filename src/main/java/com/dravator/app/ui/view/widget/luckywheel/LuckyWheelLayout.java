/*
 * Hosts a full-size WheelView as its only child and paints a red triangular pointer over it after
 * the children draw. The pointer is rebuilt from the current width on every frame.
 */
package com.dravator.app.ui.view.widget.luckywheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.RotateListener;
import unnamed.WheelView;

/** The lucky wheel: a WheelView that turns under a fixed pointer drawn at the top. */
public class LuckyWheelLayout extends FrameLayout {
    public WheelView wheelView;
    public RotateListener rotateListener;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();

    public LuckyWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelView = new WheelView(context);
        // Matching the parent makes the wheel fill the layout, so the pointer's position, taken
        // from the layout's width, lines up with the wheel's centre.
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointerPaint.setColor(0xFFD32F2F);
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children draw first, so the pointer stays on top of the turning wheel.
        super.dispatchDraw(canvas);
        float cx = getWidth() / 2f;
        // Half the pointer's base, and half its height. At width 320 this gives 20: the base runs
        // from x 140 to 180 along the top edge, and the tip sits at (160, 40).
        float size = getWidth() / 16f;
        // One Path is reused, so it is reset to avoid adding a second triangle to the last
        // frame's.
        pointer.reset();
        pointer.moveTo(cx - size, 0);
        pointer.lineTo(cx + size, 0);
        pointer.lineTo(cx, size * 2);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }
}
