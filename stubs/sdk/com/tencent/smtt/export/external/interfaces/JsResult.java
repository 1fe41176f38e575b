// Stand-in for the Tencent X5 (TBS) web view SDK (downloads its engine at run time): the answer to a JavaScript dialog, passed on to the platform's.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) { this.result = result; }
    public void cancel() { result.cancel(); }
    public void confirm() { result.confirm(); }
}
