/*
 * Draws a ring progress indicator: a full background ring, an arc whose sweep grows with progress
 * from 275 degrees, and the progress text centered in the ring. The constructor builds the paints
 * from styled attributes. onMeasure computes the ring's square, centered in the padded area, and
 * the gradient shader. onDraw reads progressRect, so it relies on a measure pass having run first.
 * Setters update a paint or the progress and invalidate.
 */
package com.welbeno.wckc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welbeno.wckc.R;

public class CircularProgressView extends View {
    /**
     * 进度条的Paint
     */
    public Paint progressPaint, backPaint;
    /**
     * 显示数值的paint
     */
    public Paint textPaint;
    /**
     * 绘制数值的范围
     */
    public Rect textBounds;
    /**
     * 进度
     */
    public int progress;
    /**
     * 文本大小、颜色
     */
    public int textSize, textColor;
    /**
     * 是否隐藏百分比图标
     */
    public boolean hidePercent;
    /**
     * 圆环直径
     */
    public int ringSize;
    /**
     * 圆环半径
     */
    public int center;
    /**
     * 画弧的矩形区域，适用圆环
     */
    public RectF progressRect;

    /**
     * 渐变色效果
     */
    public int[] gradientColors;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        //文本大小、颜色
        textSize = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_textSize, 20);
        textColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_textColor, Color.BLACK);
        //隐藏百分比图标
        hidePercent = typedArray.getBoolean(R.styleable.CircularProgressView_cpv_hidePercent, false);

        //进度背景paint
        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        //消除图像锯齿
        backPaint.setDither(true);
        // Fallback widths are raw pixels, used when the attribute is absent.
        backPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_cpv_backWidth, 5));
        backPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_cpv_backColor, Color.LTGRAY));
        //进度条paint
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_cpv_progWidth, 10));
        progressPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_cpv_progColor, Color.BLUE));

        //显示数值部分文本的paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);	//提高画笔的清晰度
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        //返回包围整个矩形的最小的一个Rect
        textBounds = new Rect();

        //渐变色
        int gradientC0 = typedArray.getColor(R.styleable.CircularProgressView_cpv_gradientC0, -1);
        int gradientC1 = typedArray.getColor(R.styleable.CircularProgressView_cpv_gradientC1, -1);
        // A gradient is used only when both colors are set; a color explicitly set to 0xFFFFFFFF
        // reads the same as the -1 fallback.
        if( ( gradientC0 != -1 ) && ( gradientC1 != -1 ) ) {
            gradientColors = new int[]{gradientC0, gradientC1};
        } else {
            gradientColors = null;
        }

        //进度
        progress = typedArray.getInteger(R.styleable.CircularProgressView_cpv_progress, 0);
        // Progress read above is kept without an upper cap; every attribute must be read before
        // this recycle.
        typedArray.recycle();
    }


    /**
     * 设置渐变色方法
     * @param protIds 传入的颜色资源id
     */
    public void setProgColor( @ColorRes int[] protIds ) {
        // With fewer than two ids, the current colors and shader are kept.
        if( ( protIds == null ) || ( protIds.length < 2 ) ) {
            return ;
        }
        gradientColors = new int[protIds.length];
        for( int i = 0 ; i < protIds.length ; i++ ) {
            gradientColors[i] = ContextCompat.getColor(getContext(), protIds[i]);
        }
        // The gradient runs vertically from y 0 to the measured width; onMeasure builds it again
        // from gradientColors.
        progressPaint.setShader( new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR) );
        invalidate();
    }

    /**
     * 设置背景颜色
     * @param colorId 颜色资源id
     */
    public void setBackColor( @ColorRes int colorId ) {
        backPaint.setColor( ContextCompat.getColor(getContext(), colorId) );
        invalidate();
    }

    /**
     * 设置背景宽度
     * @param width 宽度
     */
    public void setBackWidth( int width ) {
        backPaint.setStrokeWidth( width );
        invalidate();
    }

    /**
     * 设置进度条颜色
     * @param colorId 颜色资源id
     */
    public void setProgColor( @ColorRes int colorId) {
        progressPaint.setColor( ContextCompat.getColor(getContext(), colorId) );
        progressPaint.setShader(null);
        // Clearing gradientColors keeps onMeasure from installing the gradient shader again.
        gradientColors = null;
        invalidate();
    }

    /**
     * 设置进度条宽度
     * @param width 宽度
     */
    public void setProgWidth( int width ) {
        progressPaint.setStrokeWidth( width );
        invalidate();
    }

    /**
     * 设置进度
     * @param progress 进度
     */
    public void setProgress( int progress ) {
        // Stored as given; 100 draws a full ring.
        this.progress = progress;
        invalidate();
    }

    /**
     * 获取进度
     * @return 进度
     */
    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The sweep uses integer math: progress 33 gives 33 * 360 / 100 = 118 degrees, starting at
        // 275, just clockwise of 12 o'clock.
        super.onDraw(canvas);
        //绘制进度条背景
        canvas.drawArc(progressRect, 0, 360, false, backPaint);
        //绘制进度条
        canvas.drawArc(progressRect, 275, progress * 360 / 100, false, progressPaint);
        String mShowText = progress + "%";
        if( hidePercent ) {
            // With hidePercent, no text is drawn at all.
            mShowText = "";
        }
        textPaint.getTextBounds( mShowText, 0, mShowText.length(), textBounds );
        // Coordinates are truncated to int: x is the ring's center less half the text width, and
        // the baseline is the center plus half the text height.
        canvas.drawText( mShowText, (int) progressRect.centerX() - textBounds.width() / 2, (int) progressRect.centerY() + textBounds.height() / 2, textPaint );
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paddingWidth = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int paddingHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the smaller padded side.
        int d = Math.min( paddingWidth, paddingHeight );
        // Subtracting the thicker stroke keeps the half of that stroke drawn outside the arc
        // rectangle within d.
        ringSize = (int) (d - Math.max(backPaint.getStrokeWidth(), progressPaint.getStrokeWidth()));
        center = d / 2;

        int left = getPaddingLeft() + ( paddingWidth - ringSize ) / 2;
        int top = getPaddingTop() + ( paddingHeight - ringSize ) / 2;
        // For example, width 200, height 300, no padding and stroke 10 give d 200 and ringSize
        // 190. left is 5 and top is 55, so the rectangle spans 5 to 195 by 55 to 245.
        progressRect = new RectF( left, top, left + ringSize, top + ringSize );

        if( ( gradientColors != null ) && ( gradientColors.length > 1 ) ) {
            // The shader is rebuilt because its extent uses the measured width.
            progressPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        }
    }
}
