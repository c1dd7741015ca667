// Stand-in for NoHttp's com.yolanda.nohttp.OnUploadListener (NoHttp is not served by any registry).
package com.yolanda.nohttp;

/**
 * Hears how the upload of a FileBinary goes; called on the main thread.
 */
public interface OnUploadListener {
    /**
     * @param progress 0..100, reported each time the percentage changes
     */
    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
