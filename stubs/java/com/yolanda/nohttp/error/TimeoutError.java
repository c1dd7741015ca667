// Stand-in for NoHttp's com.yolanda.nohttp.error.TimeoutError (NoHttp is not served by any registry).
package com.yolanda.nohttp.error;

/**
 * Failure of a request: the server did not answer in time.
 */
public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
