/*
 * HTTP result callback: the response body as a string on success, or an error string otherwise.
 */
package com.welbeno.wckc.interfaceI;

public interface HttpCallback {
     void HttpCallbackSuccess(String  result);
     void HttpCallbackError(String str);
}
