/*
 * Draws a horizontal progress indicator: step markers joined by connector bars, with a title and a
 * subtitle centred under each marker. onMeasure fixes the insets and width and forces an exact
 * height. onDraw spaces markers evenly between the insets, fills every step up to currentStep,
 * enlarges the current one by scale, and draws the last step as a bitmap chosen by whether it has
 * been reached. stepCount comes from titles, and subtitles is indexed by the same count, so
 * subtitles must be at least as long. The setters use postInvalidate, so they may be called from a
 * non-UI thread.
 */
package com.welbeno.wckc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;
import com.welbeno.wckc.R;

/**
 * 步骤指示器
 */
public class StepView extends View {
    public int viewWidth;
    /**
     * Radius is in pixels; the insets are filled in by onMeasure and are never smaller than 168
     * px.
     */
    public int radius = 16, leftInset, rightInset, paddingBottom, paddingTop;
    /**
     * Scales the current step's circle and adds to the measured height; at 1 the current step is
     * drawn at normal size.
     */
    public float scale = 1f;
    /**
     * Steps with index less than or equal to currentStep count as reached.
     */
    public int stepCount = 0, currentStep = 0;
    public int completedColor = Color.WHITE;//完成状态的连接线颜色
    public int inactiveColor = Color.parseColor("#666666");//未完成状态的连接线颜色
    public int activeColor = Color.WHITE;//已到达步骤的颜色
    public int strokeColor = Color.WHITE;//未到达步骤的颜色

    public int activeLabelColor = Color.WHITE, inactiveLabelColor = Color.WHITE;

    public String[] titles, subtitles;
    public Paint stepPaint, labelPaint, subLabelPaint, connectorPaint;

    public StepView(Context context) {
        super(context);
        initPaints();
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public StepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Colours are copied from the fields here; onDraw recolours stepPaint, labelPaint and
     * connectorPaint on every frame, but subLabelPaint stays white.
     */
    public final void initPaints() {
        stepPaint = new Paint();
        stepPaint.setColor(strokeColor);
        stepPaint.setAntiAlias(true);
        stepPaint.setStyle(Paint.Style.STROKE);
        stepPaint.setStrokeWidth(5);


        labelPaint = new Paint();
        labelPaint.setColor(inactiveLabelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(ScreenUtils.sp2px(getContext(), 13));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        subLabelPaint = new Paint();
        subLabelPaint.setColor(Color.WHITE);
        subLabelPaint.setAntiAlias(true);
        subLabelPaint.setTextSize(ScreenUtils.sp2px(getContext(), 10));
        subLabelPaint.setTextAlign(Paint.Align.CENTER);

        connectorPaint = new Paint();
        connectorPaint.setColor(inactiveColor);
        connectorPaint.setAntiAlias(true);
        connectorPaint.setStyle(Paint.Style.FILL);

    }

    public void setSteps(String[] titles, String[] subtitles) {
        this.titles = titles;
        this.subtitles = subtitles;
        // Titles must not be null, since its length is read directly.
        stepCount = titles.length;
        postInvalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        postInvalidate();
    }

    public int getStepNum() {
        return stepCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (titles == null || titles.length == 0) {
            return;
        }
        // Evenly distribute using available width
        int xGap = (viewWidth - (stepCount * radius * 2) - leftInset - rightInset) / Math.max(stepCount - 1, 1);
        float cy = paddingTop + radius * scale;

        for (int i = 0; i < stepCount; i++) {
            // Reached steps are filled with activeColor, and the others are outlined with
            // strokeColor.
            stepPaint.setColor(i <= currentStep ? activeColor : strokeColor);

            stepPaint.setStyle(i <= currentStep ? Paint.Style.FILL : Paint.Style.STROKE);

            if (i == stepCount - 1) {
                // 最后一步画图片，已到达最后一步时使用高亮图片
                Bitmap userBmp = BitmapFactory.decodeResource(getResources(), currentStep == (stepCount - 1) ? R.drawable.img_yellow_dot : R.drawable.img_dot_gray);
                // This x is the left edge of the bitmap: where the circle's left edge would be,
                // shifted 1 px left, and drawn 10 px above the top padding.
                float cx = radius * (2 * i) + (xGap * i) + leftInset - 1;
                canvas.drawBitmap(userBmp, cx, paddingTop - 10, stepPaint);
            } else {
                // Circle centre, e.g. with the numbers above step 1 sits at 16*3 + 205 + 168 =
                // 421.
                float cx = radius * ((2 * i) + 1) + (xGap * i) + leftInset;
                canvas.drawCircle(cx, cy, i == currentStep ? radius * scale : radius, stepPaint);
            }

        }
        for (int i = 1; i < this.stepCount; i++) {
            connectorPaint.setColor(i <= currentStep ? completedColor : inactiveColor);
            float ly = cy;
            // Each bar spans the gap from the right edge of the previous circle to the left edge
            // of this one, e.g. step 1 runs from 200 to 405; the bar is 8 px tall and centred on
            // cy.
            float lx = radius * (2 * Math.max(i, 1)) + (xGap * Math.max(i - 1, 0)) + leftInset;
            float rx = radius * (2 * Math.max(i, 1)) + (xGap * i) + leftInset;
            RectF rectF = new RectF(lx, ly - 4, rx, ly + 4);
            canvas.drawRect(rectF, connectorPaint);

        }

        // Titles sit 80 px below the bottom of an enlarged circle.
        float labelY = cy + radius * scale + 80;
        for (int i = 0; i < stepCount; i++) {
            labelPaint.setColor(i <= currentStep ? activeLabelColor : inactiveLabelColor);

            // Subtitles sit 20 dp below their titles.
            int distance =ScreenUtils.dp2px(getContext(),20);

            // Centre alignment makes this x the marker's centre.
            canvas.drawText(titles[i], radius * (2 * i + 1) + (xGap * i) + leftInset, labelY, labelPaint);
            canvas.drawText(subtitles[i], radius * (2 * i + 1) + (xGap * i) + leftInset, labelY + distance, subLabelPaint);

        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int desiredHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        leftInset = Math.max(getPaddingLeft(), 168);
        rightInset = Math.max(getPaddingRight(), 168);
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        viewWidth = desiredWidth;
        int distance =ScreenUtils.dp2px(getContext(),20);
        // A bounded spec gives min(spec size, 120 + 2 * scale * radius) plus vertical padding
        // and 20 dp; an unspecified spec is not clamped. With radius 16 and scale 1, that is up
        // to 152 px plus padding and 20 dp.
        int desiredHeight = desiredHeightMode != MeasureSpec.UNSPECIFIED
                ? (int) Math.min(desiredHeightSize, 120 + scale * radius * 2) + paddingTop + paddingBottom+distance
                : (int) (120 + scale * radius * 2) + paddingTop + paddingBottom+distance;

        // Width passes through unchanged, while the height is forced to exactly the computed
        // value.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
    }
}
