// Stand-in for the Alibaba feedback SDK's com.alibaba.sdk.android.feedback.impl.FeedbackAPI (not served
// by any registry). The hosted feedback service is not reached: a plain screen says so and shows the
// information the app attached.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Keeps the app's extra information and opens FeedbackActivity with it.
 */
public class FeedbackAPI {
    private static JSONObject appExtInfo;

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    static JSONObject getAppExtInfo() {
        return appExtInfo;
    }

    /**
     * Callers pass no Context, so the running Application is asked of the platform.
     */
    public static void openFeedbackActivity() {
        Context context = currentApplication();
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Application currentApplication() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running Application to open the feedback screen from", e);
        }
    }
}
