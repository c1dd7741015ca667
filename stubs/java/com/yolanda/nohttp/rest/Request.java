// Stand-in for NoHttp's com.yolanda.nohttp.rest.Request (NoHttp is not served by any registry).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request: a URL, a method and parameters in the order added; the subclass turns the
 * answer's body into T. NoHttp.startRequestSync sends it.
 */
public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * A null value is sent as an empty one.
     */
    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleImmutableEntry<String, Object>(key, value == null ? "" : value));
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    /**
     * A file makes a POST go as multipart/form-data.
     */
    public void add(String key, Binary binary) {
        params.add(new AbstractMap.SimpleImmutableEntry<String, Object>(key, binary));
    }

    /**
     * @return the URL as the caller gave it
     */
    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /**
     * @return the parameters in the order added; each value is a String or a Binary
     */
    public List<Map.Entry<String, Object>> getParams() {
        return Collections.unmodifiableList(params);
    }

    /**
     * Its answer, if one still comes, is no longer delivered.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Turns the body of a successful answer into the result.
     */
    public abstract T parseResponse(Headers headers, byte[] body) throws Exception;
}
