// Stand-in for NoHttp's com.yolanda.nohttp.rest.StringRequest (NoHttp is not served by any registry).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.tools.HeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * A request whose answer is text.
 */
public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Headers headers, byte[] body) {
        return parseResponseString(url(), headers, body);
    }

    /**
     * Decodes a body in the charset its Content-Type names, UTF-8 when it names none or an unknown
     * one.
     *
     * @param url the address the body came from (only named in the message of a bad charset)
     */
    public static String parseResponseString(String url, Headers headers, byte[] byteArray) {
        if (byteArray == null || byteArray.length == 0) {
            return "";
        }
        String contentType = headers == null ? null : headers.getContentType();
        String charset = HeaderParser.parseHeadValue(contentType, "charset", "utf-8");
        try {
            return new String(byteArray, charset);
        } catch (UnsupportedEncodingException e) {
            System.err.println("Unknown charset " + charset + " of " + url + ", read as UTF-8");
            return new String(byteArray, StandardCharsets.UTF_8);
        }
    }
}
