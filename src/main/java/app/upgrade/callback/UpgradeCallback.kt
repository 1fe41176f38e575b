package app.upgrade.callback

/**
 * Receives download progress and the success, error or cancel outcome.
 */
interface UpgradeCallback {
    /**
     * 下载进度
     *
     * @param progress 进度
     */
    fun onProgress(progress: Int)

    /**
     * 下载成功
     */
    fun onSuccess(path: String?)

    /**
     * 下载异常
     */
    fun onError(e: Exception)

    /**
     * 下载取消
     */
    fun onCancel()

}
