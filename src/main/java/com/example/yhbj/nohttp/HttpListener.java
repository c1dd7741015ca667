package com.example.yhbj.nohttp;

import com.yolanda.nohttp.rest.Response;

/**
 * Hears the answer of a request sent through CallServer, on the main thread.
 */
public interface HttpListener<T> {

    /**
     * Only called for a succeeded response; cancelled requests get neither method.
     */
    void onSucceed(int what, Response<T> response);

    /**
     * @param url          the URL that was sent, never null
     * @param tag          the request that failed, never null
     * @param responseCode the HTTP status, or -1 when no answer came
     */
    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);
}
