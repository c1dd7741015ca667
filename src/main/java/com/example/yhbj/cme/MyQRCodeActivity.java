/*
 * Shows a QR code built from the stored user id, the name and mobile from the intent extras, and
 * the current date, together with the user's avatar. creatQRcode encodes the content, loads the
 * image through Glide and posts the first countdown tick. The handler then lowers recLen once a
 * second, updates the expiry text, and calls creatQRcode again when recLen reaches zero. onDestroy
 * removes pending ticks so the loop ends with the page.
 */
package com.example.yhbj.cme;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.util.DateUtil;
import com.example.yhbj.util.PerferencesUtil;
import com.example.yhbj.util.ScreenSizeUtil;
import com.example.yhbj.view.GlideRoundTransform;
import com.example.yhbj.zxing.encode.CodeCreator;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * 我的二维码页面
 */

public class MyQRCodeActivity extends BaseActivity {
    @BindView(R.id.iv_my_qrcode)
    ImageView iv_my_qrcode;
    @BindView(R.id.tv_my_qrcode_time)
    TextView tv_my_qrcode_time;
    @BindView(R.id.iv_user)
    ImageView iv_user;
    private int qrCodeSize;
    private RequestManager glideRequest;
    private PerferencesUtil perferencesUtil;
    /**
     * Seconds left before the code is rebuilt; the handler resets this to 30 when it reaches zero.
     */
    private int recLen = 30;
    private String mobile;
    private String name;
    /**
     * Message id for the countdown ticks. It is used both to post ticks and to remove them in
     * onDestroy.
     */
    private int msgWhat = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = (String) getIntent().getExtras().get("mobile");
        name = (String) getIntent().getExtras().get("name");

        perferencesUtil = PerferencesUtil.getinstance(this);
        try {
            // The code is drawn as a square six sevenths of the screen width. On a 1080-pixel
            // screen that is 6480 / 7 = 925 pixels after integer division.
            qrCodeSize = ScreenSizeUtil.getScreenWidth(this) * 6 / 7;
        } catch (Exception e) {
            // A fixed 500 pixels is used if the screen width cannot be read.
            qrCodeSize = 500;
        }
        ViewGroup.LayoutParams layoutParams = iv_my_qrcode.getLayoutParams();
        layoutParams.width = qrCodeSize;
        layoutParams.height = qrCodeSize;
        iv_my_qrcode.setLayoutParams(layoutParams);

        setTitle("我的二维码");
        creatQRcode();
    }

    private void creatQRcode() {
        String date = DateUtil.getString(new Date());
        // The fields are joined with "|" in the order user id, name, mobile, date. The date is
        // taken fresh on each call, so every rebuilt code carries a new time.
        String content = perferencesUtil.getString("userid", "") + "|" + name + "|" + mobile + "|" + date;

        try {
            // Turning the UTF-8 bytes into an ISO-8859-1 string maps each byte to exactly one
            // character, so the encoder receives the UTF-8 bytes of non-Latin names unchanged.
            Bitmap bitmap = CodeCreator.createQRCode(new String(content.getBytes("UTF-8"), "ISO-8859-1"));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Glide is handed the PNG bytes of the bitmap rather than the bitmap itself.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            glideRequest = Glide.with(this);
            glideRequest.load(bytes).into(iv_my_qrcode);

            glideRequest.load(perferencesUtil.getString("usericon", ""))
                    .transform(new GlideRoundTransform(this))
                    .placeholder(R.drawable.user_default).error(R.drawable.user_default).into(iv_user);
        } catch (Exception e) {
        }
        // This runs outside the try block, so the countdown starts even if encoding failed. The
        // first tick is sent with no delay, so the text shows 29 at once. With one tick a second
        // after that, recLen reaches 0 about 29 seconds later and the code is rebuilt.
        handler.sendEmptyMessage(msgWhat);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_my_qrcode, null);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == msgWhat) {
                recLen--;
                tv_my_qrcode_time.setText(recLen + "秒后二维码将过期");
                // Only one tick is ever pending: each tick posts the next one, and at zero the
                // chain stops and is restarted by creatQRcode.
                if (recLen > 0) {
                    Message message = handler.obtainMessage(msgWhat);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    // recLen is reset before creatQRcode posts its tick, so the new cycle counts
                    // down from 30 again.
                    recLen = 30;
                    creatQRcode();
                }
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的二维码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的二维码");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a delayed tick could still fire after the page has closed and rebuild the
        // code for a finished activity.
        if (null != handler)
            handler.removeMessages(msgWhat);
    }
}
