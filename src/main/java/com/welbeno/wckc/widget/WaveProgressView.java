/*
 * Draws a circular gauge in which two phase-shifted waves fill the circle from the bottom up to
 * the progress level, with a blurred border and an optional percentage label. Attributes set the
 * radius, and every later size comes from waveWidth, the diameter. The first onDraw starts an
 * endless animator whose updates move waveOffset across one wave period and request redraws, so
 * the waves scroll continuously.
 */
package com.welbeno.wckc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.welbeno.wckc.R;

import app.util.ScreenUtils;

public class WaveProgressView extends View {

    /**
     * 圆形半径
     */
    public int radius = 100;

    /**
     * 波浪宽度 = 2 * 半径
     */
    public int waveWidth;

    /**
     * 是否隐藏进度值
     */
    public boolean hideText = false;

    /**
     * 边框颜色
     */
    public int borderColor;

    /**
     * 边框宽度
     */
    public int borderWidth;

    /**
     * 波浪渐变起始颜色
     */
    public int startColor;

    /**
     * 波浪渐变结束颜色
     */
    public int endColor;

    /**
     * 字体颜色
     */
    public int textColor;

    /**
     * 字体大小
     */
    public int textSize;

    /**
     * 波浪振幅
     */
    public int waveAmplitude;

    /**
     * 进度值
     */
    public int progress;

    /**
     * Horizontal shift of both waves, written by the animator, ranging from 0 to waveWidth.
     */
    public int waveOffset = 0 ;

    public Paint wavePaint1,wavePaint2,textPaint,borderPaint;

    public Path wavePath1;

    public Path wavePath2;

    public Path clipPath;

    public Rect textBounds;

    public ValueAnimator waveAnimator;

    /**
     * Set on the first draw so the animator starts only once; endAnimation leaves it true, so
     * drawing does not restart the animation.
     */
    public boolean animationStarted = false;

    /**
     * Static setter used from the animator's listener; it returns the offset it stored.
     */
    public static int setWaveOffset(WaveProgressView view, int offset) {
        view.waveOffset = offset;
        return offset;
    }

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
        initPaths();
    }

    /**
     * Maps progress to the wave's baseline y, measured from the top: progress 40 with waveWidth
     * 200 gives 200 − 80 = 120. Progress of 100 or more gives 0, and negative progress puts the
     * baseline below the circle.
     */
    private int getWaveY() {
        float progressRatio = progress * 1.0f / 100 * 1.0f;
        if (progressRatio >= 1.0f) {
            return 0;
        } else {
            return waveWidth - (int) (progressRatio * waveWidth);
        }
    }

    public int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.WaveProgressView);
        // waveWidth is derived right after radius, and the gradients, clip circle and measured
        // size all depend on it.
        radius = attrArray.getDimensionPixelSize(4, 100);
        waveWidth = radius * 2;
        textColor = attrArray.getColor(5, Color.BLACK);
        startColor = attrArray.getColor(10, Color.parseColor("#FFB636"));
        endColor = attrArray.getColor(7, Color.parseColor("#EB5604"));
        borderColor = attrArray.getColor(0, Color.RED);
        borderWidth = attrArray.getDimensionPixelOffset(1, dipToPx(2));
        textSize = attrArray.getDimensionPixelSize(6, spToPx(16));
        waveAmplitude = attrArray.getDimensionPixelSize(8, dipToPx(5));
        progress = attrArray.getInteger(9, 0);
        hideText = attrArray.getBoolean(2, false);
        attrArray.recycle();
    }

    public final void initPaints() {
        wavePaint1 = new Paint();
        wavePaint2 = new Paint();
        // Vertical gradients run from startColor at the bottom (y = waveWidth) to endColor at the
        // top. The back wave uses the same gradient with both colors passed through adjustAlpha
        // with 55.
        LinearGradient gradient = new LinearGradient(radius, waveWidth, radius, 0, startColor, endColor, Shader.TileMode.CLAMP);
        wavePaint1.setShader(gradient);
        wavePaint1.setStyle(Paint.Style.FILL);
        wavePaint1.setAntiAlias(true);
        LinearGradient gradient2 = new LinearGradient(radius, waveWidth, radius, 0, ScreenUtils.INSTANCE.adjustAlpha(55, startColor), ScreenUtils.INSTANCE.adjustAlpha(55, endColor), Shader.TileMode.CLAMP);
        wavePaint2.setShader(gradient2);
        wavePaint2.setStyle(Paint.Style.FILL);
        wavePaint2.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        // The blur spreads 20 px around the stroke; onDraw switches the view to a software layer
        // so this mask filter is rendered.
        borderPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textBounds = new Rect();
    }

    public final void initPaths() {
        wavePath1 = new Path();
        wavePath2 = new Path();
        clipPath = new Path();
        // The circle is centred at (radius, radius), matching the square of side waveWidth that
        // onMeasure sets.
        clipPath.addCircle((float) radius, (float) radius, (float) radius, Path.Direction.CW);
    }

    public int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public final void startAnimation() {
        // Each period of the wave is waveWidth long, so sliding the offset from 0 to waveWidth and
        // restarting lines up with the next period. Linear interpolation over 2000 ms keeps the
        // scroll speed constant.
        waveAnimator = ValueAnimator.ofInt(0, this.waveWidth);
        waveAnimator.setDuration(2000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                WaveProgressView.setWaveOffset(WaveProgressView.this, (Integer) animator.getAnimatedValue());
                WaveProgressView.this.postInvalidate();
            }
        });
        waveAnimator.start();
    }

    public final void endAnimation() {
        if (waveAnimator != null) waveAnimator.cancel();
    }

    public float getProgress() {
        return (float) progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.wavePath1.reset();
        this.wavePath2.reset();
        // Starting one period left and adding one period per pass until x reaches 3 × waveWidth
        // gives four periods. Shifted by any offset from 0 to waveWidth, these always cover the
        // visible 0..waveWidth span. Each period is two quadratic halves, a dip of waveAmplitude
        // followed by a rise of the same size. The path then closes along the bottom.
        this.wavePath1.moveTo(-this.waveWidth + this.waveOffset, (float) this.getWaveY());
        int x = -this.waveWidth;
        while (x < this.waveWidth * 3) {
            this.wavePath1.rQuadTo((float) (this.waveWidth / 4), (float) this.waveAmplitude, (float) (this.waveWidth / 2), 0);
            this.wavePath1.rQuadTo((float) (this.waveWidth / 4), (float) (-this.waveAmplitude), (float) (this.waveWidth / 2), 0);
            x += this.waveWidth;
        }
        this.wavePath1.lineTo(waveWidth, waveWidth);
        this.wavePath1.lineTo(0, this.getHeight());
        this.wavePath1.close();
        // The second wave uses opposite amplitude signs, so its crests sit where the first wave
        // has troughs.
        this.wavePath2.moveTo(-this.waveWidth + this.waveOffset, (float) this.getWaveY());
        int x2 = -this.waveWidth;
        while (x2 < this.waveWidth * 3) {
            this.wavePath2.rQuadTo((float) (this.waveWidth / 4), (float) (-this.waveAmplitude), (float) (this.waveWidth / 2), 0);
            this.wavePath2.rQuadTo((float) (this.waveWidth / 4), (float) this.waveAmplitude, (float) (this.waveWidth / 2), 0);
            x2 += this.waveWidth;
        }
        this.wavePath2.lineTo(waveWidth, waveWidth);
        this.wavePath2.lineTo(0, this.getHeight());
        this.wavePath2.close();
        // Clipping first keeps both waves inside the circle. The translucent back wave is drawn
        // before the front wave so the front one covers it.
        canvas.clipPath(this.clipPath);
        canvas.drawPath(this.wavePath2, this.wavePaint2);
        canvas.drawPath(this.wavePath1, this.wavePaint1);
        canvas.drawCircle((float) radius, (float) radius, (float) radius, this.borderPaint);
        if (!animationStarted) {
            animationStarted = true;
            startAnimation();
        }
        // With hideText, the empty string measures to zero-size bounds. Otherwise the label is
        // centred on (radius, radius) using half its measured width and height.
        String text = this.progress + "%";
        if (hideText) {
            text = "";
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, (float) (this.radius - this.textBounds.width() / 2), (float) ((this.radius + this.textBounds.height() / 2)), textPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both requested specs are ignored; the view is always waveWidth square.
        setMeasuredDimension(waveWidth, waveWidth);
    }

    /**
     * These setters do not invalidate, so the change shows on the next redraw, which the running
     * animator requests.
     */
    public void setBorderColor(int color) {
        this.borderPaint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
    }

    public void setWaveColor(int color) {
        // Removing the shader lets the flat color show. Only the front wave changes; the back wave
        // keeps its gradient.
        this.wavePaint1.setShader(null);
        this.wavePaint1.setColor(color);
    }

}
