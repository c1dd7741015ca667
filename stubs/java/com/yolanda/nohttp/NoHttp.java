// Stand-in for NoHttp (com.yolanda.nohttp.NoHttp), which no registry serves: a small HTTP client
// over java.net.HttpURLConnection. It opens connections with url.openConnection(), so the JVM's
// proxy settings (http.proxyHost / http.proxyPort) apply.
package com.yolanda.nohttp;

import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.JsonArrayRequest;
import com.yolanda.nohttp.rest.JsonObjectRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Makes requests and sends them. A GET carries its parameters in the query (after any query the
 * caller wrote into the URL); a POST carries them as a url-encoded form, or as multipart/form-data
 * when a Binary was added. Values are URL-encoded once, in UTF-8.
 */
public class NoHttp {
    private static final int TIMEOUT_MILLIS = 10000;

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new JsonObjectRequest(url, method);
    }

    public static Request<JSONArray> createJsonArrayRequest(String url, RequestMethod method) {
        return new JsonArrayRequest(url, method);
    }

    /**
     * Sends the request on the calling thread (a worker, never the main thread) and waits for the
     * answer. It fails with URLError for a URL that is not http(s), UnKnownHostError for a host that
     * does not resolve, TimeoutError when connecting or reading takes over 10 s, an IOException for
     * an HTTP status of 400 or more, or the parser's exception for a body the request cannot read.
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        long start = System.currentTimeMillis();
        String url = request.url();
        Headers headers = null;
        byte[] body = null;
        int responseCode = -1;
        try {
            boolean isGet = request.getRequestMethod() == RequestMethod.GET;
            if (isGet) {
                url = appendQuery(url, formEncode(request.getParams()));
            }
            // The device's network state is not checked first, so this stub never fails with
            // NetworkError; NoHttp does check it before connecting and fails with NetworkError
            // when no network is available.
            HttpURLConnection connection = open(url);
            try {
                connection.setRequestMethod(request.getRequestMethod().name());
                if (!isGet) {
                    writeBody(connection, request.getParams());
                }
                responseCode = connection.getResponseCode();
                headers = new Headers(connection.getHeaderFields());
                body = readAll(responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream());
            } finally {
                connection.disconnect();
            }
            if (responseCode >= 400) {
                throw new IOException("The server answered " + responseCode + " to " + url);
            }
            T result = request.parseResponse(headers, body);
            return new Response<>(url, headers, body, result, null, responseCode,
                    System.currentTimeMillis() - start);
        } catch (Exception e) {
            return new Response<>(url, headers, body, null, toError(e), responseCode,
                    System.currentTimeMillis() - start);
        }
    }

    private static Exception toError(Exception e) {
        Exception error;
        if (e instanceof MalformedURLException) {
            error = new URLError(e.getMessage());
        } else if (e instanceof UnknownHostException) {
            error = new UnKnownHostError(e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            error = new TimeoutError(e.getMessage());
        } else {
            return e;
        }
        error.initCause(e);
        return error;
    }

    private static HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        String protocol = target.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)
                || target.getHost().isEmpty()) {
            throw new MalformedURLException("Not an http(s) address: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * key=value pairs of the String parameters joined by '&', both URL-encoded in UTF-8.
     */
    private static String formEncode(List<Map.Entry<String, Object>> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params) {
            if (param.getValue() instanceof String) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) param.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static String appendQuery(String url, String query) {
        if (query.isEmpty()) {
            return url;
        }
        if (url.indexOf('?') < 0) {
            return url + '?' + query;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + query : url + '&' + query;
    }

    private static void writeBody(HttpURLConnection connection, List<Map.Entry<String, Object>> params) throws IOException {
        connection.setDoOutput(true);
        boolean multipart = false;
        for (Map.Entry<String, Object> param : params) {
            multipart |= param.getValue() instanceof Binary;
        }
        if (!multipart) {
            byte[] form = formEncode(params).getBytes(StandardCharsets.UTF_8);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.setFixedLengthStreamingMode(form.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            return;
        }
        String boundary = "NoHttpStandIn" + UUID.randomUUID().toString().replace("-", "");
        // Each part is a byte[] or a Binary, so the length is known before anything is sent.
        List<Object> parts = new ArrayList<>();
        long length = 0;
        for (Map.Entry<String, Object> param : params) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(param.getKey()).append('"');
            if (param.getValue() instanceof Binary) {
                Binary binary = (Binary) param.getValue();
                head.append("; filename=\"").append(binary.getFileName()).append("\"\r\nContent-Type: ")
                        .append(binary.getMimeType()).append("\r\n\r\n");
                byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
                parts.add(headBytes);
                parts.add(binary);
                parts.add(new byte[]{'\r', '\n'});
                length += headBytes.length + binary.getLength() + 2;
            } else {
                head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append(param.getValue()).append("\r\n");
                byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
                parts.add(headBytes);
                length += headBytes.length;
            }
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        parts.add(end);
        length += end.length;
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(length);
        try (OutputStream out = connection.getOutputStream()) {
            for (Object part : parts) {
                if (part instanceof Binary) {
                    ((Binary) part).writeTo(out);
                } else {
                    out.write((byte[]) part);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
