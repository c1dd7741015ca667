package com.example.yhbj.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversion with Gson.
 */
public class GsonUtil {
    /**
     * Gson instances are thread-safe, so one is shared.
     */
    private static final Gson gson = new Gson();

    public static <T> T json2Object(String json, Class<T> cls) {
        // A null or empty string gives null; malformed JSON throws JsonSyntaxException.
        return gson.fromJson(json, cls);
    }

    /**
     * @param type the list type, e.g. new TypeToken&lt;List&lt;News&gt;&gt;(){}.getType()
     */
    public static <T> T json2List(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Serialises any object (a list or a single bean) to JSON.
     */
    public static String ListToJson(Object object) {
        return gson.toJson(object);
    }
}
