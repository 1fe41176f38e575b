// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): a frame that lets the
// content be pulled down to refresh or up to load more, calls the listeners and tells a RefreshHeader
// child its states.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true, enableLoadMore = true, noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private float downY, dragY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshState getState() {
        return state;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RefreshHeader)) return getChildAt(i);
        }
        return null;
    }

    private RefreshHeader header() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) return (RefreshHeader) getChildAt(i);
        }
        return null;
    }

    private void setState(RefreshState s) {
        RefreshState old = state;
        state = s;
        RefreshHeader h = header();
        if (h != null && old != s) h.onStateChanged(this, old, s);
    }

    private void move(float offset) {
        View c = content();
        if (c != null) c.setTranslationY(offset);
        RefreshHeader h = header();
        int height = DensityUtil.dp2px(60);
        if (h != null && offset > 0) h.onMoving(true, offset / height, (int) offset, height, height * 2);
    }

    private boolean canPullDown() {
        View c = content();
        boolean idle = state == RefreshState.None || state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh;
        return enableRefresh && idle && (c == null || !c.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View c = content();
        return enableLoadMore && !noMoreData && state == RefreshState.None && (c == null || !c.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = ev.getY() - downY;
        return (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = (ev.getY() - downY) / 2;
                if (dragY > 0 && canPullDown()) {
                    setState(dragY > DensityUtil.dp2px(60) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dragY < 0 && !canPullUp()) {
                    dragY = 0;
                }
                move(dragY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) {
                    autoRefresh();
                } else if (dragY < -DensityUtil.dp2px(30) && canPullUp()) {
                    loadMore();
                } else {
                    if (state == RefreshState.PullDownToRefresh) setState(RefreshState.PullDownCanceled);
                    setState(RefreshState.None);
                    move(0);
                }
                dragY = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void loadMore() {
        // No footer is shown while loading, as the content snaps back at once, unlike
        // SmartRefreshLayout, which keeps its RefreshFooter in view until finishLoadMore.
        setState(RefreshState.Loading);
        move(0);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state == RefreshState.Refreshing) return false;
        // The content jumps to the refresh height and the listener runs at once, unlike
        // SmartRefreshLayout, which first animates the header down.
        setState(RefreshState.Refreshing);
        move(DensityUtil.dp2px(60));
        RefreshHeader h = header();
        if (h != null) h.onStartAnimator(this, DensityUtil.dp2px(60), DensityUtil.dp2px(120));
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            RefreshHeader h = header();
            if (h != null) h.onFinish(this, success);
            if (success) noMoreData = false; // a list refreshed from its start may have more again
            setState(RefreshState.None);
        }
        move(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) setState(RefreshState.None);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Loading starts only when the user pulls up, so this flag changes nothing here. */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    /** The content is always dragged, so this flag changes nothing here. */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    /** A short list can always be pulled up, so this flag changes nothing here. */
    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }
}
