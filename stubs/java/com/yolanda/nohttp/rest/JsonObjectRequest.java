// Stand-in for NoHttp's com.yolanda.nohttp.rest.JsonObjectRequest (NoHttp is not served by any registry).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONObject;

/**
 * A request whose answer is a JSON object; a body that is none makes the request fail.
 */
public class JsonObjectRequest extends Request<JSONObject> {

    public JsonObjectRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public JSONObject parseResponse(Headers headers, byte[] body) throws Exception {
        return new JSONObject(StringRequest.parseResponseString(url(), headers, body));
    }
}
