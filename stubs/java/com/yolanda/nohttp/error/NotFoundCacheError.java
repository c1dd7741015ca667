// Stand-in for NoHttp's com.yolanda.nohttp.error.NotFoundCacheError (NoHttp is not served by any registry).
package com.yolanda.nohttp.error;

/**
 * Failure of a request: no cached answer exists for the request. This client keeps no cache, so
 * it never raises this one; EcxeptionUtil still tells it apart.
 */
public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message) {
        super(message);
    }
}
