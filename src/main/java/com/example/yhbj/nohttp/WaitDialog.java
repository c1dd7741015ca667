package com.example.yhbj.nohttp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.example.yhbj.cme.R;

/**
 * A small dialog with a spinner and a message, shown while something is on its way.
 */
public class WaitDialog extends Dialog {
    private final TextView tvMessage;

    public WaitDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nohttp_wait_dialog);
        // The layout draws its own rounded box.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps never close it; only the back key does when cancelable, and that reaches
        // the cancel listener.
        setCanceledOnTouchOutside(false);
        tvMessage = (TextView) findViewById(R.id.nohttp_wait_message);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }
}
