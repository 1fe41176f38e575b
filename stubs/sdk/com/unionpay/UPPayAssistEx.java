// Stand-in for UnionPay's UPPayAssistEx (payment service): no payment plugin is present, so a start
// answers -1 (plugin missing) and nothing is paid; the phone-pay query answers an error. Only a test
// may set testStartResult.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** For tests only: what startPay and startSEPay answer. */
    public static int testStartResult = -1;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return testStartResult;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String tn, String mode, String seType) {
        return testStartResult;
    }

    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError("", "", "01", "no phone pay");
        return 0;
    }

    public static void installUPPayPlugin(Context context) {
    }
}
