// Stand-in for SmartRefreshLayout's RefreshState (library not served).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, ReleaseToRefresh, Refreshing, Loading
}
