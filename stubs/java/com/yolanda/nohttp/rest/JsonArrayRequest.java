// Stand-in for NoHttp's com.yolanda.nohttp.rest.JsonArrayRequest (NoHttp is not served by any registry).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONArray;

/**
 * A request whose answer is a JSON array; a body that is none makes the request fail.
 */
public class JsonArrayRequest extends Request<JSONArray> {

    public JsonArrayRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public JSONArray parseResponse(Headers headers, byte[] body) throws Exception {
        return new JSONArray(StringRequest.parseResponseString(url(), headers, body));
    }
}
