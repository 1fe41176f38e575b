// Stand-in for the Aliyun OSS Android SDK (storage service): an upload running in the background.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask<T> {
    private final Thread thread;

    public OSSAsyncTask(Thread thread) { this.thread = thread; }

    public void waitUntilFinished() {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isCompleted() { return !thread.isAlive(); }
    public void cancel() { thread.interrupt(); }
}
