// Stand-in for the Tencent X5 (TBS) web view SDK (downloads its engine at run time): a load error, read from the platform's.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceError {
    private final android.webkit.WebResourceError error;

    public WebResourceError(android.webkit.WebResourceError error) { this.error = error; }
    public int getErrorCode() { return error.getErrorCode(); }
    public CharSequence getDescription() { return error.getDescription(); }
}
