// Stand-in for LRecyclerView's LuRecyclerView (library not served): a RecyclerView that asks for the
// next page when the user scrolls to the end, shows a footer with the loading / no-more / network-error
// hint, and shows an empty view when the list is empty.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;

public class LuRecyclerView extends RecyclerView {
    private final TextView footer;
    private String loadingHint = "Loading", noMoreHint = "No more", errorHint = "Network error, tap to retry";
    private OnLoadMoreListener loadMoreListener;
    private boolean loading, noMore;
    private View emptyView;

    public LuRecyclerView(Context context) {
        this(context, null);
    }

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1) && !loading && !noMore && loadMoreListener != null) {
                    loading = true;
                    footer.setText(loadingHint);
                    footer.setOnClickListener(null);
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LuRecyclerViewAdapter) ((LuRecyclerViewAdapter) adapter).addFooterView(footer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmpty();
            }
        });
        showEmpty();
    }

    private void showEmpty() {
        if (emptyView == null || getAdapter() == null) return;
        Adapter a = getAdapter();
        int count = a instanceof LuRecyclerViewAdapter ? ((LuRecyclerViewAdapter) a).getInnerAdapter().getItemCount() : a.getItemCount();
        emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        setVisibility(count == 0 ? GONE : VISIBLE);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        showEmpty();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Shows the network-error hint in the footer; tapping it retries through the listener. */
    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        loading = false;
        footer.setText(errorHint);
        footer.setOnClickListener(v -> {
            loading = true;
            footer.setText(loadingHint);
            listener.reload();
        });
    }

    public void setNoMore(boolean noMore) {
        loading = false;
        this.noMore = noMore;
        footer.setText(noMore ? noMoreHint : "");
    }

    /** A refresh starts again from the first page. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) setNoMore(false);
    }

    /** Ends a load; the page size is what was asked for. */
    public void refreshComplete(int pageSize) {
        loading = false;
        if (!noMore) footer.setText("");
        showEmpty();
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // indicatorColor is ignored: this footer is text only, with no loading indicator to tint
        // as the library's footer has.
        footer.setTextColor(getContext().getResources().getColor(hintColor));
        footer.setBackgroundColor(getContext().getResources().getColor(backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        loadingHint = loading;
        noMoreHint = noMore;
        errorHint = noNetwork;
    }
}
