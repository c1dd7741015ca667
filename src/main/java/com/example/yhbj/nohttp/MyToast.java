/*
 * Inflates the toast layout, sets its icon and text, and shows it as a short custom-view Toast.
 * The application context is used throughout, so the toast holds no reference to the calling
 * activity.
 */
package com.example.yhbj.nohttp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yhbj.cme.R;

/**
 * A short toast that shows an icon beside its text.
 */
public class MyToast {

    public static void showToast(Context context, String message, int iconRes) {
        Context appContext = context.getApplicationContext();
        View view = View.inflate(appContext, R.layout.nohttp_toast, null);
        ((ImageView) view.findViewById(R.id.nohttp_toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.nohttp_toast_text)).setText(message);
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
