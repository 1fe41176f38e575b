// Stand-in for the iFlytek MSC speech SDK (native speech engine).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
