/*
 * A vertical A–Z index strip: the view's height is split into 26 equal rows, each letter is drawn
 * centred in its row, and the chosen row gets a filled orange circle behind white text.
 * dispatchTouchEvent maps the finger's y position to a row. When the row changes, it reports the
 * letter to the listener, stores the row in chooseIndex and shows the letter in an optional
 * overlay TextView. Lifting or cancelling clears the choice and hides the overlay. setChooseIndex
 * lets outside code highlight a row without a touch.
 */
package com.welbeno.wckc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.stx.xhb.xbanner.R;

public class SideLetterBar extends View {

    /**
     * When this is null, touches change nothing, because the row update in dispatchTouchEvent is
     * gated on a listener being present.
     */
    public OnLetterChangedListener letterChangedListener;
    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};
    /**
     * -1 means no highlight; any value outside 0..25 also shows no highlight because the draw loop
     * never matches it.
     */
    public int chooseIndex = -1;
    public Paint textPaint = new Paint();
    public Paint circlePaint = new Paint();
    /**
     * Optional view that shows the touched letter while a finger is down and is hidden again on
     * release or cancel.
     */
    public TextView overlay;
    /**
     * Set on down and cleared on up or cancel; only onDraw reads it.
     */
    public boolean touching = false;

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division, e.g. a height of 520 gives 20 px rows; any remainder pixels stay empty
        // at the bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            //设置SideBar里的字母大小
            textPaint.setTextSize(getResources().getDimension(R.dimen.sp_12));
            textPaint.setColor(Color.parseColor("#999999"));
            textPaint.setAntiAlias(true);
            float xPos = width / 2 - textPaint.measureText(letters[i]) / 2;
            // Each baseline sits at the bottom of its row: row i spans i*h to (i+1)*h, so with 20
            // px rows letter 0 has its baseline at y 20.
            float yPos = singleHeight * i + singleHeight;
            if (i == chooseIndex) {
                textPaint.setColor(Color.parseColor("#ffffff"));
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setStrokeWidth(8);
                circlePaint.setColor(Color.parseColor("#FE6D1E"));
                // A circle of radius 26 px, centred 10 px above the baseline so it surrounds the
                // glyph rather than sitting under it.
                canvas.drawCircle(width / 2, yPos - 10, 26, circlePaint);
            }
            canvas.drawText(letters[i], xPos, yPos, textPaint);
            // Both paints are reset so the highlight colour cannot carry over to the next letter;
            // every setting is applied again on each pass.
            textPaint.reset();
            circlePaint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = chooseIndex;
        final OnLetterChangedListener listener = letterChangedListener;
        // The fraction of the height is scaled to 26 rows and truncated, e.g. height 520 and y 130
        // give 6.5, so row 6 ("G"). Touches below the view give 26 or more and touches well above
        // it give negatives; both are filtered out below.
        final int c = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                chooseIndex = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Down falls through to the move handling so the first touched row is reported at
                // once.
                touching = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                // A change is reported only when the row differs, so dragging within one row fires
                // the listener once.
                if (oldChoose != c) {
                    if (listener != null && c >= 0 && c < letters.length) {
                        listener.onLetterChanged(letters[c]);
                        chooseIndex = c;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(VISIBLE);
                            overlay.setText(letters[c]);
                        }
                    }
                }
                break;
        }
        // Every event is consumed and super is not called, so onTouchEvent never runs for this
        // view's gestures.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.letterChangedListener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    /**
     * No range check is made; an out-of-range value simply clears the visible highlight.
     */
    public void setChooseIndex(int position) {
        this.chooseIndex = position;
        invalidate();
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }
}
