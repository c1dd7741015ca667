package com.example.yhbj.util;

import android.content.Context;
import android.widget.Toast;

import com.example.yhbj.nohttp.MyToast;

/**
 * Short prompts to the user.
 */
public class PromptManager {

    /**
     * A toast with an icon beside the text (the text given by resource id).
     */
    public static void showToast(Context context, int msgId, int iconRes) {
        // The text is resolved with the caller's context and resources.
        MyToast.showToast(context, context.getString(msgId), iconRes);
    }

    public static void showToast(Context context, String msg) {
        // The plain system toast, without an icon.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
