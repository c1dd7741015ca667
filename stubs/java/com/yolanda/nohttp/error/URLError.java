// Stand-in for NoHttp's com.yolanda.nohttp.error.URLError (NoHttp is not served by any registry).
package com.yolanda.nohttp.error;

/**
 * Failure of a request: the request URL is malformed.
 */
public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
