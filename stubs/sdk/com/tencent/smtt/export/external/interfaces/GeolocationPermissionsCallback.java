// Stand-in for the Tencent X5 (TBS) web view SDK (downloads its engine at run time): the answer to a page's location request.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
