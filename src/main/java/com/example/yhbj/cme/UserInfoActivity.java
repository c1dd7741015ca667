/*
 * Shows the user profile passed in as the "userinfo" extra, opens another screen to change the
 * mobile number, and replaces the head photo by camera or gallery. Tapping the head row opens a
 * popup; each choice asks for permissions, then starts an activity for a result. onActivityResult
 * hands an image path to showIcon, which shrinks the picture, writes it under photoSavePath with a
 * timestamp name and passes that file to executeUpload. The upload reply decides the head image: a
 * new address is saved under "usericon" in preferences and shown, while failures reload the stored
 * address. Preferences also hold the mobile number, name and unit name.
 */
package com.example.yhbj.cme;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;
import com.example.yhbj.api.Connect;
import com.example.yhbj.entity.UserInfo;
import com.example.yhbj.listener.MyOnUploadListener;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.permission.PermissionManage;
import com.example.yhbj.permission.SimplePermissionListener;
import com.example.yhbj.util.ActivityManager;
import com.example.yhbj.util.FileUtils;
import com.example.yhbj.util.GetUriIconPath;
import com.example.yhbj.util.ImageTools;
import com.example.yhbj.util.PerferencesUtil;
import com.example.yhbj.util.Util;
import com.example.yhbj.view.GlideCircleTransform;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Permission;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    private PopupWindow popWindow;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 0 for the gallery
     * pick, 1 for the camera.
     */
    public static final int PHOTOZOOM = 0; // 相册
    public static final int PHOTOTAKE = 1; // 拍照
    @BindView(R.id.rl_userinfo_head)
    RelativeLayout rl_userinfo_head;
    @BindView(R.id.iv_userinfo_head)
    ImageView iv_userinfo_head;
    @BindView(R.id.rl_user_mobile)//电话更改
            RelativeLayout rl_user_mobile;
    @BindView(R.id.tv_my_mobile)
    TextView tv_my_mobile;
    @BindView(R.id.tv_my_name)//姓名
            TextView tv_my_name;
    @BindView(R.id.tv_my_zjh)//证件号
            TextView tv_my_zjh;
    @BindView(R.id.tv_my_dw)//单位
            TextView tv_my_dw;
    @BindView(R.id.tv_my_ks)//科室
            TextView tv_my_ks;
    @BindView(R.id.tv_my_zcjb)//职称级别
            TextView tv_my_zcjb;
    @BindView(R.id.tv_my_zc)
    TextView tv_my_zc;
    /**
     * Profile from the launching intent, read by setView and by updateMobile.
     */
    private UserInfo userinfo;
    /**
     * Kept as a field so the finally block in showIcon can close the stream created in its try
     * block.
     */
    private ByteArrayOutputStream baos;
    /**
     * Static, so all instances share these. The camera output path built in initPop and the path
     * read back for PHOTOTAKE are both photoSavePath plus userId plus ".png", and they must stay
     * in step.
     */
    private static String photoSavePath;// 保存到SD卡路径
    private RequestManager glideRequest;
    private PerferencesUtil perferencesUtil;
    private static String userId;
    /**
     * Last name made by showIcon: a "yyyyMMddHHmmss" stamp plus ".png", that is 14 digits followed
     * by 4 characters.
     */
    private static String photoName;//图片名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人信息");
        // getExtras() is null when the intent has no extras, so this screen must be started with a
        // serializable "userinfo" extra or onCreate throws.
        userinfo = (UserInfo) getIntent().getExtras().getSerializable("userinfo");
        // Must be set before setView, which writes the name and unit name through it.
        perferencesUtil = PerferencesUtil.getinstance(getApplicationContext());
        userId = perferencesUtil.getString("userid", "");
        // Stored so onResume can show the number after EditMobileActivity has changed it. A
        // recreated screen keeps the stored number, which may be newer than the extra.
        if (savedInstanceState == null) {
            perferencesUtil.saveString("mobile", userinfo.getMobile());//保存用户手机号
        }
        glideRequest = Glide.with(this);
        setView();
        // 保存到SD卡路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            photoSavePath = Environment.getExternalStorageDirectory() + "/cme/cache/";// 保存到SD卡路径
        } else {
            photoSavePath = "/data/data/com.example.yhbj.cme/files/cache/";// 保存到手机里面的文件夹
        }
        // The icon address is written first and then read back, so the same stored value feeds the
        // later reloads after a failed upload. A recreated screen keeps the stored address, which
        // an upload may have made newer than the extra.
        if (savedInstanceState == null) {
            perferencesUtil.saveString("usericon", userinfo.getPhoto());
        }
        // Loads at original size, crops to a circle, and shows the default user image while
        // loading and on failure.
        glideRequest.load(perferencesUtil.getString("usericon", "")).fitCenter().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .transform(new GlideCircleTransform(getApplicationContext()))
                .placeholder(R.drawable.user_default).error(R.drawable.user_default).into(iv_userinfo_head);
        ActivityManager.getInstance().addActivity(this);
    }

    /**
     * Fills the text views from userinfo and saves the name and unit name to preferences; the
     * mobile number is set in onResume instead.
     */
    private void setView() {
        tv_my_name.setText(userinfo.getPerson_name());
        perferencesUtil.saveString("name", userinfo.getPerson_name());//保存用户姓名
        tv_my_zjh.setText(userinfo.getCert_id());
        tv_my_dw.setText(userinfo.getUnitName());
        perferencesUtil.saveString("unitname", userinfo.getUnitName());//保存用户单位
        tv_my_ks.setText(userinfo.getDeptName());
        tv_my_zcjb.setText(userinfo.getTitleLevel());
        tv_my_zc.setText(userinfo.getTitleName());
    }


    @Override
    public void clickLeftButton() {
        finish();
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_my_info, null);
    }

    /**
     * Offers the photo choice only with a network connection, because a chosen photo is uploaded
     * straight away; otherwise a toast is shown and nothing opens.
     */
    @OnClick(R.id.rl_userinfo_head)
    public void myHead() {
        if (Util.isNetwork(this)) {
            showPopupWindow(rl_userinfo_head);// 弹出相册
        } else {
            MyToast.showToast(UserInfoActivity.this, "您没有网络哦！", R.mipmap.ic_info);
        }
    }

    @OnClick(R.id.rl_user_mobile)//手机
    public void updateMobile() {
        // Starts EditMobileActivity with the number from the launching extra.
        Intent intent = new Intent(UserInfoActivity.this, EditMobileActivity.class);
        intent.putExtra("mobile", userinfo.getMobile());
        startActivity(intent);
    }

    /**
     * 弹出popWindow
     *
     * @param view 弹窗显示所依附的视图
     */
    private void showPopupWindow(View view) {
        // The popup and its click listeners are built once and then reused; the display settings
        // below are applied again on every show.
        if (popWindow == null) { // 创建PopWindow
            View views = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_select_photo, null);
            popWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(views);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);// 动画效果
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 解决popWindow挡住键盘问题
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);// popWindow显示位置
    }

    /**
     * 弹窗点击事件
     *
     * @param views 弹窗布局
     */
    public void initPop(View views) {
        TextView photograph = (TextView) views.findViewById(R.id.photograph);// 拍照
        TextView albums = (TextView) views.findViewById(R.id.albums);//相册
        LinearLayout cancel = (LinearLayout) views.findViewById(R.id.cancel); // 取消
        // Each option dismisses the popup first and then asks for permissions; the capture or pick
        // starts only from the listener's successful callback.
        photograph.setOnClickListener(v -> {
            popWindow.dismiss();
            PermissionManage.INSTANCE.getPermission(UserInfoActivity.this, new SimplePermissionListener() {
                @Override
                public void successful(@NotNull List<String> permissionList) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its image to this file, and the PHOTOTAKE branch reads it
                    // from this same path instead of from the result intent.
                    Uri photoUri = Uri.fromFile(new File(photoSavePath, userId + ".png"));
                    intent.putExtra("orientation", 0);//设置拍照旋转
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent,
                            PHOTOTAKE);
                }
            }, null, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        });
        // The gallery pick asks only for the storage permission group, since no camera is
        // involved.
        albums.setOnClickListener(v -> {
            popWindow.dismiss();
            PermissionManage.INSTANCE.getPermission(UserInfoActivity.this, new SimplePermissionListener() {
                @Override
                public void successful(@NotNull List<String> permissionList) {
                    Intent intent = new Intent(
                            Intent.ACTION_GET_CONTENT);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, PHOTOZOOM);
                }
            }, null, Permission.Group.STORAGE);
        });
        cancel.setOnClickListener(v -> popWindow.dismiss());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK return before super is called; only OK results reach the switch.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTOZOOM:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();

                // Turns the content Uri into a file path, since showIcon and ImageTools work on
                // paths.
                String imagePath = GetUriIconPath.getImageAbsolutePath(this, uri);
                //根据Uri获取图片的绝对路径
                showIcon(imagePath);
                break;
            case PHOTOTAKE: //拍照

                // Reads the file the camera was told to write in initPop.
                showIcon(photoSavePath + userId + ".png");
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the picked image into a small PNG file and starts its upload. Any exception on the
     * way, such as a null path or an image that cannot be decoded, ends in the retry toast with no
     * upload. The stream is closed either way.
     */
    public void showIcon(String imagePath) {
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            // Each call stamps a fresh name to the second, so two calls within the same second
            // produce the same file name.
            photoName = dateFormat.format(date) + ".png";
            baos = new ByteArrayOutputStream();
            //质量压缩,bitmap为压缩后的图片
            Bitmap bitmap = ImageTools.compressImageFromFile(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 5, baos);
            byte[] thumb = baos.toByteArray();
            // The image is already held in memory as thumb here, so the camera photo that may sit
            // in this folder has been read before FileUtils.DeleteFile runs on the folder. The new
            // file is written afterwards.
            FileUtils.DeleteFile(new File(photoSavePath));
            // Decodes the bytes back to a bitmap for saving; the saved path is the one that is
            // then uploaded.
            ImageTools.savePhotoToSDCard(BitmapFactory.decodeByteArray(thumb, 0, thumb.length), photoSavePath + photoName);
            executeUpload(photoSavePath + photoName);
        } catch (Exception e) {
            MyToast.showToast(UserInfoActivity.this, "图片选取失败，请尝试重新选取", R.mipmap.ic_info);
        } finally {
            //关闭流
            try {
                if (baos != null)
                    baos.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the shrunken image at the path, or the default user image from resources when no
     * file exists there.
     */
    public static Bitmap getLoacalBitmap(String url, Context context) {
        File file = new File(url);
        if (file.exists()) {
            return ImageTools.compressImageFromFile(url);
        } else {
            return BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.user_default);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so the two calls must stay paired.
        MobclickAgent.onPageStart("个人信息");  //统计页面，"个人信息"为页面名称，可自定义
        MobclickAgent.onResume(this);  //统计时长
        tv_my_mobile.setText(perferencesUtil.getString("mobile", ""));//显示手机号

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人信息");    // 结束页面统计
        MobclickAgent.onPause(this); // 统计时长
    }

    /**
     * Posts the file as the "userHead" part to the photo endpoint, with the user's id in the query
     * string. Replies and failures are handled by the listener below.
     */
    private void executeUpload(String filename) {
        Request<String> request = NoHttp.createStringRequest(Connect.APP_PHOTO + "?PersonID=" + userId,
                RequestMethod.POST);
        File file = new File(filename);
        FileBinary binary = new FileBinary(file);
        binary.setUploadListener(0, new MyOnUploadListener());
        request.add("userHead", binary);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String retvalue = response.get();
                    JSONObject obj = new JSONObject(retvalue);
                    // optInt yields 0 when "state" is missing, which matches neither branch, so
                    // such a reply changes nothing and shows no toast.
                    int state = obj.optInt("state");
                    String msg = obj.optString("msg");
                    if (state == 1) {
                        // On success "data" holds the new image address. It is stored first, so
                        // later failed uploads and a recreated screen fall back to it.
                        String data = obj.optString("data");
                        MyToast.showToast(UserInfoActivity.this, msg, R.drawable.toast_success);
                        perferencesUtil.saveString("usericon", data);//保存用户头像地址
                        glideRequest.load(data).fitCenter().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .transform(new GlideCircleTransform(UserInfoActivity.this))
                                .placeholder(R.drawable.user_default).error(R.drawable.user_default).into(iv_userinfo_head);
                    } else if (state == 2) {
                        // Reloads from the stored address, which still holds the previous photo
                        // because only a successful reply overwrites it.
                        glideRequest.load(perferencesUtil.getString("usericon", "")).fitCenter().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .transform(new GlideCircleTransform(getApplicationContext()))
                                .placeholder(R.drawable.user_default).error(R.drawable.user_default).into(iv_userinfo_head);
                        MyToast.showToast(UserInfoActivity.this, "上传头像失败，请重新选择", R.mipmap.ic_info);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON reloads the stored image without any toast.
                    glideRequest.load(perferencesUtil.getString("usericon", "")).fitCenter().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .transform(new GlideCircleTransform(getApplicationContext()))
                            .placeholder(R.drawable.user_default).error(R.drawable.user_default).into(iv_userinfo_head);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Every request failure shows the same timeout message, whatever the cause, and
                // reloads the stored image.
                MyToast.showToast(UserInfoActivity.this, "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info);
                glideRequest.load(perferencesUtil.getString("usericon", "")).fitCenter().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .transform(new GlideCircleTransform(getApplicationContext()))
                        .placeholder(R.drawable.user_default).error(R.drawable.user_default).into(iv_userinfo_head);
            }
        }, false, true, "正在上传头像，请稍候…");
    }
}
