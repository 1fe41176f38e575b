// Stand-in for MultipleStatusView (com.classic.common, not served): a frame that shows its content,
// or instead a loading spinner, or an empty / error / no-network message that retries on tap.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    public static final int STATUS_CONTENT = 0, STATUS_LOADING = 1, STATUS_EMPTY = 2, STATUS_ERROR = 3, STATUS_NO_NETWORK = 4;
    private ProgressBar loading;
    private TextView message;
    private OnClickListener retry;
    private int status = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        // The attributes go only to FrameLayout; the library's attributes naming the loading,
        // empty, error and no-network layouts are not read, and fixed English text is shown
        // instead.
        super(context, attrs);
    }

    public int getViewStatus() {
        return status;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retry = listener;
    }

    private void show(int newStatus, String text) {
        if (loading == null) {
            loading = new ProgressBar(getContext());
            message = new TextView(getContext());
            message.setGravity(Gravity.CENTER);
            message.setOnClickListener(v -> {
                if (retry != null) retry.onClick(v);
            });
            addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        status = newStatus;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.setVisibility(c == loading ? (newStatus == STATUS_LOADING ? VISIBLE : GONE)
                    : c == message ? (text != null ? VISIBLE : GONE)
                    : (newStatus == STATUS_CONTENT ? VISIBLE : GONE));
        }
        message.setText(text);
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    public void showLoading() {
        show(STATUS_LOADING, null);
    }

    public void showEmpty() {
        show(STATUS_EMPTY, "No data");
    }

    public void showError() {
        show(STATUS_ERROR, "Something went wrong, tap to retry");
    }

    public void showNoNetwork() {
        show(STATUS_NO_NETWORK, "No network, tap to retry");
    }
}
