// Stand-in for the feedback screen of the Alibaba feedback SDK (not served by any registry): a plain
// screen that says the hosted service is not connected and shows what FeedbackAPI.setAppExtInfo kept.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Built in code; it has no resources of its own.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        StringBuilder text = new StringBuilder("意见反馈\n\n反馈服务未接入，此页面仅为替代页面。\n\n附带信息：\n");
        JSONObject info = FeedbackAPI.getAppExtInfo();
        if (info == null || info.length() == 0) {
            text.append("（无）");
        } else {
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                text.append(key).append("：").append(info.optString(key)).append('\n');
            }
        }
        TextView textView = new TextView(this);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
