// Stand-in for NoHttp's com.yolanda.nohttp.error.UnKnownHostError (NoHttp is not served by any registry).
package com.yolanda.nohttp.error;

/**
 * Failure of a request: the host name could not be resolved.
 */
public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message) {
        super(message);
    }
}
