// Stand-in for SmartRefreshLayout's RefreshKernel (library not served): handed to headers, no members called.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
