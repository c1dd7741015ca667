/*
 * Settings screen with four actions: clearing cached images, opening feedback, opening the about
 * page, and logging out through a confirmation popup. Cache clearing shows a loading cover,
 * deletes the cache folders on the UI thread, then posts a Runnable that sends message 1 to the
 * handler two seconds later; the handler hides the cover and shows a success toast. Feedback
 * attaches the stored user details when the saved login flag is set. Confirming logout clears the
 * saved preferences, deletes fixed channel rows, broadcasts a change action and starts the login
 * screen.
 */
package com.example.yhbj.cme;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.example.yhbj.dao.ChannelDao;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.util.ActivityManager;
import com.example.yhbj.util.BeanFactory;
import com.example.yhbj.util.PerferencesUtil;
import com.example.yhbj.util.PromptManager;
import com.example.yhbj.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

/**
 * 设置
 *
 */
public class SetActivity extends BaseActivity {
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    @BindView(R.id.rl_set_qchc)
    RelativeLayout rl_set_qchc;//清除缓存
    @BindView(R.id.rl_set_yjfk)
    RelativeLayout rl_set_yjfk;//意见反馈
    @BindView(R.id.exit_button)
    Button exit_button;
    private PerferencesUtil perferencesUtil;
    private PopupWindow popWindow;
    @BindView(R.id.rl_set_gywm)
    RelativeLayout rl_set_gywm;//关于我们

    //入口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");

        perferencesUtil = PerferencesUtil.getinstance(getApplicationContext());
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_set, null);
    }

    //清除缓存
    @OnClick(R.id.rl_set_qchc)
    public void qchcButton(RelativeLayout relativeLayout) {
        // The loading cover appears at once and is hidden by the handler about two seconds later;
        // Glide's disk cache and the head-picture cache folders are deleted meanwhile.
        rl_loading.setVisibility(View.VISIBLE);
        // Each folder is deleted recursively; the Glide folder is the image library's own disk
        // cache.
        deleteFile(Glide.getPhotoCacheDir(this));
        deleteFile(new File(Environment.getExternalStorageDirectory() + "/cme/cache/"));
        deleteFile(new File("/data/data/com.example.yhbj.cme/files/cache/"));
        // The delay of 0 runs the Runnable on the next pass of the message loop; the two-second
        // wait comes from the message it sends.
        handler.postDelayed(handlerPresent, 0);
    }

    //意见反馈
    @OnClick(R.id.rl_set_yjfk)
    public void yjfk(RelativeLayout relativeLayout) {
        if (Util.isNetwork(this)) {
            // Name, ID number and user id come from preferences only when "isLogin" is true; a
            // failure building the JSON is caught, and feedback still opens without the extra
            // info.
            if (perferencesUtil.getBoolean("isLogin", false)) {
                try {
                    JSONObject appInfo = new JSONObject();
                    appInfo.put("姓名", perferencesUtil.getString("name", ""));
                    appInfo.put("证件号", perferencesUtil.getString("certid", ""));
                    appInfo.put("Id", perferencesUtil.getString("userid", ""));
                    FeedbackAPI.setAppExtInfo(appInfo);
                } catch (Exception e) {

                }
            }
            FeedbackAPI.openFeedbackActivity();
        } else {
            PromptManager.showToast(this, R.string.no_network, R.mipmap.ic_info);
        }
    }

    /**
     * 删除文件或目录
     */
    public void deleteFile(File file) {
        // Depth-first: the children of a directory are deleted before the directory itself, since
        // a directory that still has entries cannot be deleted; a missing path is skipped.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    //退出登录
    @OnClick(R.id.exit_button)
    public void exitButton(Button button) {
        showPopupWindow(button);
    }

    //关于我们
    @OnClick(R.id.rl_set_gywm)
    public void aboutMy(RelativeLayout relativeLayout) {
        Intent intent = new Intent(this, AboutOurActivity.class);
        startActivity(intent);
    }

    // 显示PopupWindow
    private void showPopupWindow(View view) {
        // The popup and its button listeners are created once and reused on later clicks; only the
        // display settings below are applied on each show.
        if (popWindow == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.quit_user_login, null);

            // 创建PopupWindow并设置按钮的点击事件
            popWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            initPop(contentView);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // These settings replace the focusable value given to the constructor, so the window is
        // not focusable and touches outside it do not close it.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centered over the whole window; the given view only supplies the window token.
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    //退出用户登录
    public void initPop(View contentView) {
        TextView set_quit_ok = (TextView) contentView.findViewById(R.id.set_quit_ok);
        LinearLayout quit_cancel = (LinearLayout) contentView.findViewById(R.id.quit_cancel);
        set_quit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Preferences are cleared first, so the login flag and user details are gone
                    // before the broadcast and the login screen start.
                    perferencesUtil.clear();
                    ChannelDao channelDao = BeanFactory.getInstance(ChannelDao.class, SetActivity.this);
                    // Removes the stored channel rows marked isFourFixed = 1.
                    channelDao.delete("isFourFixed= ?", new String[]{"1"});
                    Intent intent1 = new Intent();
                    // Broadcast with this custom action so receivers registered for it can react
                    // to the logout.
                    intent1.setAction("com.example.yhbj.cme.change");
                    sendBroadcast(intent1);
                    Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });
        quit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 更新页面
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1, sent by handlerPresent after the cache is cleared, is handled; it
            // ends the loading state begun in qchcButton.
            if (msg.what == 1) {
                rl_loading.setVisibility(View.GONE);
                PromptManager.showToast(getApplicationContext(), "清除缓存成功");
            }
        }
    };
    /**
     * 发送handler消息
     */
    Runnable handlerPresent = new Runnable() {
        @Override
        public void run() {
            // Sends message 1 after 2000 ms, so the loading cover stays visible for about two
            // seconds after the deletions finish.
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    };

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置"); //统计页面
        MobclickAgent.onPause(this);
    }
}
