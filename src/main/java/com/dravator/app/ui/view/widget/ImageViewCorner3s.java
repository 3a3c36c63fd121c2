/*
 * Gives an image view a rounded-rectangle outline and clips its drawing to it.
 */
package com.dravator.app.ui.view.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** An image clipped to corners of 3 dp. */
public class ImageViewCorner3s extends AppCompatImageView {
    public ImageViewCorner3s(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is in pixels, so 3 dp is scaled by the screen density; at density 2.75 the
        // radius is 8.25 px.
        final float radius = 3 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The size is read when the outline is computed, so the corners follow the view's
                // current bounds.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would only shape shadows and the image would still draw square
        // corners.
        setClipToOutline(true);
    }
}
