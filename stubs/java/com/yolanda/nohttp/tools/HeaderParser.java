// Stand-in for NoHttp's com.yolanda.nohttp.tools.HeaderParser (NoHttp is not served by any registry).
package com.yolanda.nohttp.tools;

/**
 * Reads parameters of header values such as "text/html; charset=UTF-8".
 */
public class HeaderParser {
    /**
     * @return the value of parameter key (matched without regard to case, quotes removed), or
     * defaultValue when content is null or has no such parameter
     */
    public static String parseHeadValue(String content, String key, String defaultValue) {
        if (content != null && key != null) {
            for (String part : content.split(";")) {
                int equals = part.indexOf('=');
                if (equals > 0 && part.substring(0, equals).trim().equalsIgnoreCase(key)) {
                    String value = part.substring(equals + 1).trim();
                    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    if (!value.isEmpty()) {
                        return value;
                    }
                }
            }
        }
        return defaultValue;
    }
}
