// Stand-in for the Tencent X5 (TBS) web view SDK (downloads its engine at run time).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
