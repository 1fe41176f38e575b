/*
 * A RecyclerView whose rows can be swiped left to reveal a trailing menu; a row qualifies when its
 * root ViewGroup has exactly two children, and the second child's width is the menu width.
 * onInterceptTouchEvent records the down point, finds the touched row and snaps any previously
 * opened row shut. It claims the gesture once horizontal velocity or distance dominates.
 * onTouchEvent then scrolls that row with the finger and, on release, starts the Scroller to
 * settle it open or closed, while computeScroll applies the Scroller's position each frame. State
 * set on down is read by the later move and up events through shared fields.
 */
package com.welbeno.wckc.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * Description :
 * 这里重写了 onInterceptTouchEvent 方法，
 * 根据手指滑动速度确定scroller的模式，调用computeScroll方法使scroller的值
 * 和slidingItem 的 ScrollX值同步变化，
 * 实现了调用startScroll()方法时当前ItemView进行相应的滚动
 */
public class SlideRecyclerView extends RecyclerView {
    /**
     * Root of the row touched on the last down; closeMenu and computeScroll both act on it.
     */
    public ViewGroup slidingItem;//当前的ItemView，包含两个子View
    /**
     * Set to -1 when the row lacks exactly two children, which turns off scrolling on move and
     * settling on up.
     */
    public int menuWidth;//菜单宽度
    public Rect childRect;//用来存放RecyclerView中每个子View的矩形区域
    /**
     * downX and downY hold the gesture origin for the slop test, while lastX advances on every
     * move so each step scrolls by the increment only.
     */
    public float lastX, downX, downY;
    /**
     * isSliding becomes true once interception claims a horizontal gesture; with slideEnabled
     * false, onTouchEvent hands everything to the default RecyclerView handling.
     */
    public boolean isSliding, slideEnabled = true;
    public VelocityTracker velocityTracker;
    //手指触摸移动超过touchSlop才会被认为是滑动事件
    public int touchSlop, touchedPosition;
    public Scroller scroller;//平滑滚动ItemView


    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //手指触摸移动超过touchSlop才会被认为是滑动事件
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }
    //追踪手指划过的速度
    public final void trackVelocity(MotionEvent event) {
        // The tracker is obtained lazily and recycled on up or cancel, so each gesture starts with
        // fresh velocity data.
        if(null==velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    //计算手指触摸范围在哪个ItemView上
    public int pointToPosition(int x, int y) {
        // This requires a LinearLayoutManager; with any other manager the cast throws.
        int firstPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        Rect frame = childRect;
        if(frame == null) {
            frame = new Rect();
            childRect = frame;
        }

        final int count = getChildCount();
        // Children are scanned from last to first, so where hit rects overlap, the child drawn on
        // top wins.
        for(int i = count -1 ; i >= 0; i--) {
            final View child = getChildAt(i);
            if(child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if(frame.contains(x, y)) {
                    // The child index is offset by the first visible adapter position, e.g. first
                    // visible 12 with the third child hit gives 14.
                    return firstPosition + i;
                }
            }
        }
        return NO_POSITION;
    }
    public void closeMenu() {
        if(slidingItem != null) {
            if(slidingItem.getScrollX() != 0) {
                int scrollX = slidingItem.getScrollX();
                // Animates from the current offset back to 0 over 500 ms; invalidate triggers
                // computeScroll, which drives the frames.
                scroller.startScroll(scrollX,0,-scrollX,0,500);
                invalidate();
            }
        }
    }

    /**
     * Called to update the scroll position of the slide
     */
    @Override
    public void computeScroll() {
        // While the Scroller is still running, the row is moved to the interpolated offset and
        // another frame is requested; once it finishes, this stops.
        if(scroller.computeScrollOffset()) {
            slidingItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public final void recycleVelocityTracker() {
        if(velocityTracker != null) {
            // Nulling after recycle makes trackVelocity obtain a new tracker on the next gesture.
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //1,获取手指触摸的坐标位置
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Tracking before the switch lets the down event seed the velocity measurement.
        trackVelocity(event);
        switch (event.getAction()) {
            // 1,手指刚按下
            case MotionEvent.ACTION_DOWN:
                // 2,判断是否正在进行滚动操作
                if(!scroller.isFinished()) {
                    // Stops an in-flight settle animation so the new gesture does not fight it.
                    scroller.abortAnimation();
                }
                // 3,存储横向和纵向的坐标
                lastX = x;
                downX =  x;
                downY =  y;
                isSliding = false;
                // 4,计算手指所在的是第几个item
                int position = pointToPosition(x,y);
                touchedPosition = position;
                // 5,手指有触摸范围在ItemView上
                if(NO_POSITION != touchedPosition) {
                    View previousItem = slidingItem;
                    // Converts the adapter position back to a child index by subtracting the first
                    // visible position again.
                    slidingItem = (ViewGroup) getChildAt(
                            touchedPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    // 6,判定当前的点击是否在同一个item上，同一个item的话就不必动画了。
                    if(previousItem != null && slidingItem != previousItem && previousItem.getScrollX() != 0) {
                        previousItem.scrollTo(0,0);
                    }
                    //需要判定下能否滑动 获取可滑动距离
                    if(slidingItem.getChildCount() == 2) {
                        menuWidth = slidingItem.getChildAt(1).getWidth();
                    }else {
                        //不能滑动
                        menuWidth = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 7,追踪移动速度和测量之间速率，用于松开手指的时候，item平滑移动
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                // 8,横向速度足够大且大于纵向速度时拦截事件
                if(Math.abs(xVelocity) > 600 && Math.abs(xVelocity) >Math.abs(yVelocity)) {
                    isSliding = true;
                    return true;
                }
                // 9,根据移动的距离判断是否为横向滑动
                float moveX = x;
                // Distance fallback for slow drags, e.g. touchSlop 16 and a move of 20 px across
                // and 5 px down claims the gesture; returning true routes the rest to
                // onTouchEvent.
                if(Math.abs(moveX - downX) >= touchSlop && Math.abs(moveX - downX) > Math.abs(y - downY)) {
                    isSliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 10,手指抬起后回收速率追踪器
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!slideEnabled) {
            return super.onTouchEvent(event);
        }
        // Only a gesture already claimed as horizontal over a row is handled here; everything else
        // falls to the end of the method.
        if(isSliding && touchedPosition != NO_POSITION) {
            //手指相对控件的x坐标
            float x = event.getX();
            trackVelocity(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // 4,真正滚动itemView
                    if(menuWidth != -1) {
                        //手指左移，自动获取需要滑动的距离
                        float dx = lastX - x;
                        //item.scrollTo有弊端，它只能移动到指定位置，不能移动指定距离
                        if(slidingItem.getScrollX() + dx <= menuWidth && slidingItem.getScrollX() + dx > 0.0) {
                            slidingItem.scrollBy((int)dx,0);
                        }
                        // lastX advances even when a step is dropped, so the dropped distance is
                        // not applied later.
                        lastX = x;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 5,手指离开时把itemView慢慢滑倒指定位置
                    if(menuWidth != -1) {
                        //自滑距离
                        int scrollDis  = slidingItem.getScrollX();
                        //生成velocityTracker 计算滑动速率
                        velocityTracker.computeCurrentVelocity(1000);
                        // A fast leftward fling opens the menu, and the duration in ms equals the
                        // remaining distance, e.g. 120 px left to go gives 120 ms.
                        if (velocityTracker.getXVelocity() < -600) {
                            //快速左滑，打开菜单
                            scroller.startScroll(scrollDis, 0, menuWidth - scrollDis, 0, Math.abs(menuWidth - scrollDis));
                        } else if (velocityTracker.getXVelocity() >= 600) {
                            //快速右滑，关闭菜单
                            scroller.startScroll(scrollDis, 0, -scrollDis, 0, 500);
                        } else{
                            // Slow releases settle by position, e.g. menuWidth 200: scrollDis 100
                            // opens and 99 closes.
                            if (scrollDis >= (menuWidth / 2)){
                                //长度大于菜单的一半
                                scroller.startScroll(scrollDis, 0, menuWidth - scrollDis, 0, 300);
                            }else{
                                //长度小于菜单一半
                                scroller.startScroll(scrollDis, 0, -scrollDis, 0, 500);
                            }
                        }
                        invalidate();
                    }
                    // Per-gesture state is reset whether or not the row could slide.
                    menuWidth = -1;
                    isSliding = false;
                    touchedPosition = NO_POSITION;
                    //6,释放资源
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    closeMenu();
                    menuWidth = -1;
                    isSliding = false;
                    touchedPosition = NO_POSITION;
                    recycleVelocityTracker();
                    break;
            }
            return true;
        }
        // Taps, vertical scrolls and gestures that started off any row close an open menu.
        closeMenu();
        recycleVelocityTracker();
        return super.onTouchEvent(event);
    }

    /**
     * This only affects onTouchEvent; interception still runs and can still claim horizontal
     * gestures.
     */
    public void setSlideEnable(boolean enable) {
        this.slideEnabled = enable;
        invalidate();
    }
}
