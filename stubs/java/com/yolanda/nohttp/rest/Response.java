// Stand-in for NoHttp's com.yolanda.nohttp.rest.Response (NoHttp is not served by any registry).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

/**
 * The outcome of a request: either the parsed result, or the exception that made it fail.
 */
public class Response<T> {
    private final String url;
    private final Headers headers;
    private final byte[] byteArray;
    private final T result;
    private final Exception exception;
    private final int responseCode;
    private final long networkMillis;

    /**
     * @param url          the URL that was sent (with the query of a GET)
     * @param headers      null when no answer came
     * @param responseCode -1 when no answer came
     */
    public Response(String url, Headers headers, byte[] byteArray, T result, Exception exception,
                    int responseCode, long networkMillis) {
        this.url = url;
        this.headers = headers;
        this.byteArray = byteArray;
        this.result = result;
        this.exception = exception;
        this.responseCode = responseCode;
        this.networkMillis = networkMillis;
    }

    public T get() {
        return result;
    }

    public String url() {
        return url;
    }

    public Headers getHeaders() {
        return headers;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public int responseCode() {
        return responseCode;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }
}
