/*
 * Lets the single child of this scroll view be dragged past the top or bottom scroll edge at half
 * the finger's speed, then animates it back on release. onFinishInflate captures the first child,
 * and onTouchEvent feeds each event to handleTouchEvent before normal scrolling. While moving at
 * an edge, the child's bounds are saved once into originalRect and the child is laid out again,
 * shifted by half the finger delta. On up or cancel, a non-empty originalRect means the child was
 * shifted, so restoreContent moves it back and clears the rect.
 */
package com.welbeno.wckc.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    public View contentView;
    public float lastTouchY;
    /**
     * Empty means the content is at its laid-out place; it is filled at the first shift and
     * emptied by restoreContent.
     */
    public Rect originalRect = new Rect();
    /**
     * False until the first move of a gesture, so that move uses no delta from a stale lastTouchY.
     */
    public boolean isPulling;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isPulling = false;
    }

    /**
     * 利用动画恢复ContentView恢复回去
     */
    public void restoreContent() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        ta.setDuration(200);
        contentView.startAnimation(ta);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // Clearing the rect marks the content as unmoved, so the next edge drag records fresh
        // bounds.
        originalRect.setEmpty();
    }

    /**
     * 处理手指动作的分发
     */
    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastTouchY 300 and a current y
                // of 260 give 40, which moves the content up by 20 pixels.
                int deltaY = (int) (lastTouchY - event.getY());
                if (!isPulling) {
                    deltaY = 0;
                }
                lastTouchY = event.getY();
                if (isAtScrollEdge()) {
                    // Bounds are saved only at the first shift, so later moves keep the unshifted
                    // position to restore to.
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }
                    // Integer halving makes the content trail the finger. A delta of 5 moves it by
                    // 2, and both edges move together so the height is kept.
                    contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / 2, contentView.getRight(),
                            contentView.getBottom() - deltaY / 2);
                }
                isPulling = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content is restored only when it was actually shifted.
                if (isContentMoved()) {
                    restoreContent();
                }
                isPulling = false;
                break;
            default:
                break;
        }
    }

    /**
     * contentView是否已经移动
     */
    public boolean isContentMoved() {
        return !originalRect.isEmpty();
    }

    /**
     * 判断是否需要开始拖动
     */
    public boolean isAtScrollEdge() {
        // offset is the largest scroll position the child allows. With a child 1500 tall in a view
        // 1000 tall, scrollY of 0 or 500 counts as an edge.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // With no child, contentView stays null and onTouchEvent skips the bounce.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            handleTouchEvent(ev);
        }
        // The event still reaches ScrollView, so scrolling and the bounce both run for the same
        // event.
        return super.onTouchEvent(ev);
    }
}
