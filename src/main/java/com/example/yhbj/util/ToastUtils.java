package com.example.yhbj.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. The ones without a Context use the application context given to init(Context)
 * (AppApplication.onCreate calls it).
 */
public class ToastUtils {
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context so this static field never holds an Activity. Falls back
        // to the given context when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void showToast(String msg) {
        // Fails with a clear message when init was skipped, instead of failing inside
        // Toast.makeText.
        if (appContext == null) {
            throw new IllegalStateException("ToastUtils.init(Context) was not called");
        }
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown only in debug builds (LogUtil.isDebug), for messages meant for testers.
     */
    public static void showTestToast(String msg) {
        // The debug flag is read on every call, so these toasts vanish from release builds without
        // changes at the call sites.
        if (LogUtil.Companion.isDebug()) {
            showToast(msg);
        }
    }
}
