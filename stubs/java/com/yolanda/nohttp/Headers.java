// Stand-in for NoHttp's com.yolanda.nohttp.Headers (NoHttp is not served by any registry).
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The response headers, looked up without regard to case.
 */
public class Headers {
    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers(Map<String, List<String>> headerFields) {
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            // HttpURLConnection files the status line under a null key.
            if (entry.getKey() != null) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * @return the Content-Type header, or null when the server sent none
     */
    public String getContentType() {
        List<String> list = values.get("Content-Type");
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
