/*
 * Keeps one static context set by init and resolves color state lists through it. A call made
 * before init throws IllegalStateException at once instead of failing later on a null context.
 */
package com.example.yhbj.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;

/**
 * Resource lookups through the application context given to init(Context) (AppApplication.onCreate
 * calls it).
 */
public class ResourceUtil {
    private static Context appContext;

    public static void init(Context context) {
        // Falls back to the given context itself when it reports no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ColorStateList getColorStateList(int id) {
        if (appContext == null) {
            throw new IllegalStateException("ResourceUtil.init(Context) was not called");
        }
        return ContextCompat.getColorStateList(appContext, id);
    }
}
