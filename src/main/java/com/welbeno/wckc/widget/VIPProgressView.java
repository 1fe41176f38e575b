/*
 * Draws a horizontal progress bar made of a track line, a progress line whose end follows a 0–100
 * value, and a filled triangle above that end pointing down at the line. The constructors that
 * take attributes read sizes and colors from XML, then build the paints from those fields.
 * onMeasure derives trackLength from the width, and onDraw places every shape from trackLength,
 * lineWidth and thumbSize.
 */
package com.welbeno.wckc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.welbeno.wckc.R;

public class VIPProgressView extends View {

    //进度
    public float progress;
    //线宽
    public int lineWidth;
    //画底线的画笔
    public Paint trackPaint;
    //画进度线的画笔
    public Paint progressPaint;
    //画路径的画笔
    public Paint thumbPaint;
    //是通过path画的那个小三角区域
    public Path thumbPath = new Path();
    //底线颜色
    public int trackColor;
    //进度线的颜色
    public int progressColor;
    //小三角区域颜色
    public int thumbColor;
    //控件的长度,底线和进度线x轴都要在这个范围内画
    public int trackLength;
    //小三角区域大小
    public int thumbSize;

    public VIPProgressView(Context context) {
        super(context);
        dipToPx(0.0f);
        dipToPx(1.0f);
        initPaints(context);
    }

    /**
     * Adds 0.5 before the int cast so positive values round to nearest; for example, 5 dp at
     * density 1.5 gives 7.5 + 0.5, stored as 8.
     */
    public final int dipToPx(float dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Must run before initPaints, which copies lineWidth and the colors into the paints. The
     * defaults are 5 dp for width, 8 dp for thumb size and 3 for progress.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.VIPProgressView);
        lineWidth = attrArray.getDimensionPixelSize(4, dipToPx(5));
        thumbSize = attrArray.getDimensionPixelSize(2, dipToPx(8));
        progress = attrArray.getFloat(0, 3);

        trackColor = attrArray.getColor(3, -1);
        progressColor = attrArray.getColor(5, getContext().getResources().getColor(2131099947));
        thumbColor = attrArray.getColor(1, -1);
        attrArray.recycle();
    }

    /**
     * Copies the current field values into the paints, so later changes to lineWidth or the colors
     * reach them only if this runs again.
     */
    public final void initPaints(Context context) {
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(lineWidth);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(lineWidth);

        thumbPaint = new Paint();
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clamp writes back into progress. The end x scales the span from lineWidth to
        // trackLength: with trackLength 300, lineWidth 10 and progress 50 it is 290 × 50 / 100 +
        // 10 = 155.
        super.onDraw(canvas);

        //控制区域在0-100内
        if (progress < 0){
            progress = 0;
        }
        if (progress > 100){
            progress = 100;
        }
        //根据百分比确定进度线终点x
        float progressLineEX = ((trackLength - lineWidth) * progress / 100) + lineWidth;
        //底线起点终点，终点是控件长度
        canvas.drawLine(lineWidth, thumbSize, trackLength, thumbSize, trackPaint);
        //进度线段线段，终点根据上面的百分比计算
        canvas.drawLine(lineWidth, thumbSize, progressLineEX, thumbSize, progressPaint);

        // Clears the reused path; without this, each frame would append another triangle.
        thumbPath.reset();

        //准备画小三角
        thumbPath.moveTo(progressLineEX - (thumbSize / 2.0f), 0);
        thumbPath.lineTo(progressLineEX + (thumbSize / 2.0f), 0);
        // The apex stops at the top edge of the stroke centred on y = thumbSize, so the tip meets
        // the line.
        thumbPath.lineTo(progressLineEX, thumbSize - (lineWidth / 2.0f));
        //最终要形成闭合的区域
        thumbPath.close();
        //画路径
        canvas.drawPath(thumbPath, thumbPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height becomes at least lineWidth + thumbSize, with mode EXACTLY. For example, width 320
        // and lineWidth 10 give trackLength 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //高度至少为线宽和小三角区域大小之和
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(MeasureSpec.getSize(heightMeasureSpec), lineWidth + thumbSize), MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        //长度要刨除线宽
        trackLength = MeasureSpec.getSize(widthMeasureSpec) - (lineWidth * 2);
        MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * postInvalidate may be called off the UI thread. The value is clamped only when drawn, and a
     * null argument throws on unboxing.
     */
    public void setProgress(Float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public VIPProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dipToPx(0.0f);
        dipToPx(1.0f);
        readAttributes(attrs);
        initPaints(context);
    }

    public VIPProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dipToPx(0.0f);
        dipToPx(1.0f);
        readAttributes(attrs);
        initPaints(context);
    }
}
