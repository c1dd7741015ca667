/*
 * Lets the user replace their stored mobile number. The current number arrives as the "mobile"
 * intent extra and is prefilled; on save the input is validated and POSTed to the person-info
 * endpoint. On state 1, the new number is written to preferences and the screen closes. newMobile
 * carries the submitted value from updateMobile to onSucceed.
 */
package com.example.yhbj.cme;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yhbj.api.Connect;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.PerferencesUtil;
import com.example.yhbj.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * 修改手机号
 */
public class EditMobileActivity extends BaseActivity implements HttpListener<JSONObject> {

    @BindView(R.id.et_regist_mobile)
    EditText et_regist_mobile;
    @BindView(R.id.bt_save_mobile)
    Button bt_save_mobile;

    private String mobile;
    private PerferencesUtil perferencesUtil;
    private String newMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改手机号");
        perferencesUtil = PerferencesUtil.getinstance(this);
        // Requires the starting intent to carry extras; if "mobile" is absent or empty, nothing is
        // prefilled and mobile stays null or empty.
        mobile = getIntent().getExtras().getString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            et_regist_mobile.setText(mobile);
            // Places the cursor after the prefilled number.
            et_regist_mobile.setSelection(mobile.length());
        }
    }

    @OnClick(R.id.bt_save_mobile)
    public void updateMobile() {
        // The input is trimmed before its checks, which run in order: empty, unchanged from the
        // original, and then the Util.isMobile format test. Only the first failing check is
        // reported.
        newMobile = et_regist_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(newMobile)) {
            MyToast.showToast(this, "手机号不能为空", R.mipmap.ic_info);
        } else if (newMobile.equals(mobile)) {
            MyToast.showToast(this, "手机号与原手机号一致", R.mipmap.ic_info);
        } else if (!Util.isMobile(newMobile)) {
            MyToast.showToast(this, "手机号格式不正确", R.mipmap.ic_info);
        } else {
            uploadMobile(newMobile);
        }
    }

    /**
     * 改手机号
     */
    private void uploadMobile(String mobile) {
        // All three values go in the query string rather than as request parameters; PersonID and
        // certId come from preferences and default to empty strings.
        String url = Connect.APP_PERSON_INFO + "?PersonID=" + perferencesUtil.getString("userid", "") + "&certId=" + perferencesUtil.getString("certid", "") + "&Mobile=" + mobile;
        Request<JSONObject> compRequest = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        // Uses what 0 with both flags true; the last flag, as in the list screen's isDialog, shows
        // the loading message.
        CallServer.getRequestInstance().add(this, 0, compRequest, this, true, true, "正在加载，请耐心等待…");

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改手机号");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改手机号");
        MobclickAgent.onPause(this);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_edit_mobile, null);
    }

    @Override
    public void onSucceed(int what, Response<JSONObject> response) {
        JSONObject obj = response.get();
        int stateCode = obj.optInt("state");
        String msg = obj.optString("msg");
        if (stateCode == 1) {
            MyToast.showToast(this, msg, R.drawable.toast_success);
            // Saves the value from updateMobile rather than anything from the response, so later
            // screens read the new number from preferences.
            perferencesUtil.saveString("mobile", newMobile);
            finish();
        } else if (stateCode == 2) {
            MyToast.showToast(this, msg, R.mipmap.ic_info);
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // The same timeout toast is shown for every failure, and the screen stays open so the user
        // can retry.
        MyToast.showToast(this, "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info);
    }
}
