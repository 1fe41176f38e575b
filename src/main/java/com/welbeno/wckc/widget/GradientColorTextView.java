/*
 * A TextView whose text is painted with a fixed three-color diagonal gradient, with its middle
 * stop 30% of the way across.
 */
package com.welbeno.wckc.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带渐变色的TextView
 */

public class GradientColorTextView extends AppCompatTextView {

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Rebuilt only when the bounds change, because the gradient runs from the top-left corner
        // to the view's width and height.
        if(changed){
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), getHeight(), new int[]{0x4dd7dde8,0xffffffff,0x4dd7dde8},new float[]{0, 0.3f, 1}, Shader.TileMode.CLAMP));
        }
    }
}
