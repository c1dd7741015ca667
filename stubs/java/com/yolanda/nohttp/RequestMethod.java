// Stand-in for NoHttp's com.yolanda.nohttp.RequestMethod (NoHttp is not served by any registry).
package com.yolanda.nohttp;

/**
 * The HTTP methods the app sends.
 */
public enum RequestMethod {
    GET, POST
}
