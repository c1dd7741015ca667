// Stand-in for NoHttp's com.yolanda.nohttp.error.NetworkError (NoHttp is not served by any registry).
package com.yolanda.nohttp.error;

/**
 * Failure of a request: the device has no network connection.
 */
public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
