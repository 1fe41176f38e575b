/*
 * Draws a circular charge gauge with several layers: a blurred glow disc and ring, a background
 * ring, a progress arc that starts at 45 degrees with a dot at its head, and a centered value with
 * a smaller label above it. The constructor reads styled attributes into the paints. onMeasure
 * derives the diameter, center, arc rectangle, shaders and clip circle from the measured size.
 * onDraw reads those values, so it relies on a measure pass having run first. Setters change a
 * paint or the progress and call invalidate to redraw.
 */
package com.welbeno.wckc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welbeno.wckc.MainApplication;
import com.welbeno.wckc.R;

import app.util.AppLog;
import app.util.ScreenUtils;

public class ChargeingProgressView extends View {
    /**
     * 进度条的Paint
     */
    public Paint progressPaint, backPaint;
    /**
     * blurStrokePaint draws a blurred ring at the clip edge; blurFillPaint draws a blurred disc
     * behind the arc, shaded by radialColors when both glow colors are set.
     */
    public Paint blurStrokePaint, blurFillPaint;
    public Paint dotPaint;
    /**
     * 显示数值的paint
     */
    public Paint percentPaint;
    public Paint textPaint;
    /**
     * Reused on every draw to hold the measured bounds of the value text and the label text.
     */
    public Rect percentBounds, textBounds;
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
     * 直径
     */
    public int diameter;
    /**
     * 所在圆环的半径
     */
    public int drawRadius;
    /**
     * 圆环半径
     */
    public int center;
    /**
     * 画弧的矩形区域，适用圆环
     */
    public RectF progressRect;
    /**
     * 裁剪路径
     */
    public Path clipPath;

    /**
     * 渐变色效果
     */
    public int[] gradientColors,radialColors;

    /**
     * 已充电
     */
    public String chargingText = "已充电";


    public ChargeingProgressView(Context context) {
        this(context, null);
    }

    public ChargeingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChargeingProgressView);
        //文本大小、颜色
        textSize = typedArray.getDimensionPixelSize(R.styleable.ChargeingProgressView_pv_textSize, 20);
        textColor = typedArray.getColor(R.styleable.ChargeingProgressView_pv_textColor, Color.BLACK);
        //隐藏百分比图标
        hidePercent = typedArray.getBoolean(R.styleable.ChargeingProgressView_pv_hidePercent, false);

        //进度背景paint
        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        //消除图像锯齿
        backPaint.setDither(true);
        // Fallback widths such as 5 here are raw pixels, used when the attribute is absent.
        backPaint.setStrokeWidth(typedArray.getDimension(R.styleable.ChargeingProgressView_pv_backWidth, 5));
        backPaint.setColor(typedArray.getColor(R.styleable.ChargeingProgressView_pv_backColor, Color.LTGRAY));

        //外阴影paint
        blurStrokePaint = new Paint();
        blurStrokePaint.setStyle(Paint.Style.STROKE);
        blurStrokePaint.setColor(typedArray.getColor(R.styleable.ChargeingProgressView_pv_blur_out_color, Color.RED));
        // The view is switched to a software layer so the blur mask filters take effect; the later
        // call for the fill paint repeats this.
        setLayerType(LAYER_TYPE_SOFTWARE, blurStrokePaint);
        blurStrokePaint.setMaskFilter(new BlurMaskFilter(ScreenUtils.dp2px(context, 5), BlurMaskFilter.Blur.NORMAL));
        blurStrokePaint.setAntiAlias(true);
        blurStrokePaint.setStrokeWidth(typedArray.getDimension(R.styleable.ChargeingProgressView_pv_blur_out_width, ScreenUtils.dp2px(context, 2)));

        //内阴影paint
        blurFillPaint = new Paint();
        blurFillPaint.setStyle(Paint.Style.FILL);
        setLayerType(LAYER_TYPE_SOFTWARE, blurFillPaint);
        blurFillPaint.setMaskFilter(new BlurMaskFilter(ScreenUtils.dp2px(context, 10), BlurMaskFilter.Blur.NORMAL));
        blurFillPaint.setAntiAlias(true);
        blurFillPaint.setDither(true);

        //进度条paint
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(typedArray.getDimension(R.styleable.ChargeingProgressView_pv_progWidth, 10));
        progressPaint.setColor(typedArray.getColor(R.styleable.ChargeingProgressView_pv_progColor, Color.BLUE));

        //起始点paint
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setStrokeWidth(typedArray.getDimension(R.styleable.ChargeingProgressView_pv_dot_width, ScreenUtils.dp2px(context, 6)));
        // The dot reads the same color attribute as the arc, so it matches the arc's solid color.
        dotPaint.setColor(typedArray.getColor(R.styleable.ChargeingProgressView_pv_progColor, Color.BLUE));

        //显示数值部分文本的paint
        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);	//提高画笔的清晰度
        percentPaint.setColor(textColor);
        percentPaint.setFakeBoldText(true);
        percentPaint.setTextSize(textSize);
        //消除图像锯齿
        percentPaint.setDither(true);
        //返回包围整个矩形的最小的一个Rect
        percentBounds = new Rect();

        //显示其他文本的paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);	//提高画笔的清晰度
        textPaint.setColor(textColor);
        // The label uses a third of the value text size, by integer division, so 20 gives 6.
        textPaint.setTextSize(textSize/3);
        //消除图像锯齿
        textPaint.setDither(true);
        //返回包围整个矩形的最小的一个Rect
        textBounds = new Rect();

        //渐变色
        int gradientC0 = typedArray.getColor(R.styleable.ChargeingProgressView_pv_gradientC0, -1);
        int gradientC1 = typedArray.getColor(R.styleable.ChargeingProgressView_pv_gradientC1, -1);
        // A gradient is used only when both colors are set. Because -1 is the fallback, a color
        // explicitly set to 0xFFFFFFFF reads the same as an absent attribute.
        if( ( gradientC0 != -1 ) && ( gradientC1 != -1 ) ) {
            gradientColors = new int[]{gradientC0, gradientC1};
        } else {
            gradientColors = null;
        }

        //外部光渐变色
        int blurC0 = typedArray.getColor(R.styleable.ChargeingProgressView_pv_blur_c0, -1);
        int blurC1 = typedArray.getColor(R.styleable.ChargeingProgressView_pv_blur_c1, -1);
        if( ( blurC0 != -1 ) && ( blurC1 != -1 ) ) {
            radialColors = new int[]{blurC0, blurC1};
        } else {
            radialColors = null;
        }

        //进度
        progress = typedArray.getInteger(R.styleable.ChargeingProgressView_pv_progress, 0);
        // Progress from XML is capped at 100; setProgress stores values without this cap.
        if( progress > 100 ) {
            progress = 100;
        }
        // Every attribute must be read before this recycle.
        typedArray.recycle();
    }

    /**
     * 设置渐变色方法
     * @param protIds 传入的颜色资源id
     */
    public void setProgColor( @ColorRes int[] protIds ) {
        // With fewer than two ids, the current colors and shader stay as they are.
        if( ( protIds == null ) || ( protIds.length < 2 ) ) {
            return ;
        }
        gradientColors = new int[protIds.length];
        for( int i = 0 ; i < protIds.length ; i++ ) {
            gradientColors[i] = ContextCompat.getColor(getContext(), protIds[i]);
        }
        // The gradient runs vertically from y 0 to the measured width, which is 0 before the first
        // measure; onMeasure builds the shader again from gradientColors.
        progressPaint.setShader( new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR) );
        invalidate();
    }

    /**
     * 设置背景颜色
     * @param colorId 颜色资源id
     */
    public void setBackColor( @ColorRes int colorId ) {
        backPaint.setColor(ContextCompat.getColor(getContext(), colorId));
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
        // gradientColors is left as it is, so the next onMeasure installs the gradient shader
        // again.
        progressPaint.setShader(null);
        invalidate();
    }

    /**
     * 设置进度条宽度
     * @param width 宽度
     */
    public void setProgWidth( int width ) {
        // The arc rectangle takes stroke widths into account only at the next measure, because it
        // is computed in onMeasure.
        progressPaint.setStrokeWidth( width );
        invalidate();
    }

    /**
     * 设置进度
     * @param progress 进度
     */
    public void setProgress( int progress ) {
        AppLog.logInfo("soc:" + progress);
        // Stored as given; the sweep in onDraw is 360 times progress over 100, so 100 is a full
        // circle.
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

    /**
     * 矫正裁剪区域
     */
    public final void updateClipPath() {
        // The circle fills the diameter square, with radius center.
        clipPath = new Path();
        clipPath.addCircle(center, center, center, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centers the diameter square in the padded area. For example, width 400, padding 20 on
        // each side and diameter 300 give an x offset of 20 + (360 - 300) / 2 = 50.
        canvas.translate(getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2f,
                getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2f);
        // Everything drawn after this is clipped to the circle, cutting off blur that spreads past
        // its edge.
        canvas.clipPath(clipPath);


        // The glow disc's radius is half the arc rectangle's width plus 8 dp.
        canvas.drawCircle(center, center, progressRect.width()/2 + ScreenUtils.dp2px(MainApplication.Companion.getInstance(), 8), blurFillPaint);

        // This ring sits on the clip edge, so the outer half of its blurred stroke is cut off.
        canvas.drawCircle(center, center, center, blurStrokePaint);

        //绘制进度条背景
        canvas.drawArc(progressRect, 0, 360, false, backPaint);
        //绘制进度条
        float angle = (360 * progress) / 100f;
        // Canvas angles run clockwise from 3 o'clock, so the arc starts at the lower right. For
        // example, progress 50 gives an angle of 180.
        canvas.drawArc(progressRect, 45, angle, false, progressPaint);
        //绘制进度条起始点
        canvas.save();
        // Rotating by the start and then by the sweep carries the point on the rectangle's right
        // edge, at center height, to the arc's end.
        canvas.rotate(45,center,center );
        canvas.rotate(angle,center,center );
        canvas.drawPoint(progressRect.right,center,dotPaint );
        // Restoring undoes both rotations, so the text is drawn upright.
        canvas.restore();

        String mShowText = progress + "%";
        if( hidePercent ) {
            // With hidePercent, the number is shown without the percent sign.
            mShowText = String.valueOf(progress);
        }
        textPaint.getTextBounds( chargingText, 0, chargingText.length(), textBounds );
        percentPaint.getTextBounds( mShowText, 0, mShowText.length(), percentBounds );
        // The label sits above the value: its baseline is half the value's height plus half its
        // own height above the center.
        canvas.drawText( chargingText, center - textBounds.width() / 2f, center - percentBounds.height() / 2f - textBounds.height() / 2f, textPaint );
        // The baseline is half the text height below center, which centers the value. For example,
        // bounds 60 wide and 40 tall at center 150 give x 120 and y 170.
        canvas.drawText( mShowText, center - percentBounds.width() / 2f, center + percentBounds.height() / 2f, percentPaint );

    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paddingWidth = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int paddingHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The gauge is a square sized by the smaller padded side.
        diameter = Math.min( paddingWidth, paddingHeight );
        // drawRadius is the diameter less the wider of the two stroke widths.
        drawRadius = (int) (diameter - Math.max(backPaint.getStrokeWidth(), progressPaint.getStrokeWidth()));
        center = diameter / 2;

        int offSet = ScreenUtils.dp2px(MainApplication.Companion.getInstance(), 15);
        int left = ( diameter - drawRadius ) / 2 + offSet;
        int top = ( diameter - drawRadius ) / 2 + offSet;
        // The rectangle is inset a further 15 dp on each side. For example, with diameter 300,
        // stroke 10 and offSet 30 px, drawRadius is 290 and left is 5 + 30 = 35; right is 35 + 290
        // - 60 = 265, a square centered on 150.
        progressRect = new RectF( left, top, left + drawRadius - offSet * 2, top + drawRadius - offSet * 2 );

        if( ( gradientColors != null ) && ( gradientColors.length > 1 ) ) {
            // Shaders are rebuilt here because their extent depends on the measured size.
            progressPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        }


        if( null != radialColors && radialColors.length > 1 ){
            // The glow fades from the first color at the center to the second color at radius
            // center.
            blurFillPaint.setShader( new RadialGradient(center,center,center,radialColors,null, Shader.TileMode.CLAMP) );
        }

        // This runs last, so the clip uses the center just computed.
        updateClipPath();
    }
}
