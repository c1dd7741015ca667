/*
 * Registration screen: it collects name, ID number, unit, department, mobile and a two-step
 * professional title choice, checks them, and posts them to the server. Picking a level runs a GET
 * (request code 1) whose list is split into levels (entries with an empty title_level) and titles,
 * then opens ZCJBActivity with flag 0. Picking a title filters the fetched list by the chosen
 * level id and opens the same activity with flag 1, so a level must be chosen first in this
 * instance. The public static name/id fields carry the selection and are read in onResume to label
 * both pickers. Submitting sends request code 0, and on success the name and ID number go back to
 * the caller.
 */
package com.example.yhbj.cme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yhbj.api.Connect;
import com.example.yhbj.entity.PersonTitle;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.ActivityManager;
import com.example.yhbj.util.GsonUtil;
import com.example.yhbj.util.PerferencesUtil;
import com.example.yhbj.util.Util;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisteActivity extends BaseActivity implements HttpListener<JSONObject> {
    private PerferencesUtil perferencesUtil;
    /**
     * Extra keys ("name" and "idCard") under which a successful registration returns the entered
     * name and ID number to the calling activity.
     */
    public static String userName = "name", idCard = "idCard";
    /**
     * Level entries: those in the fetched list whose title_level is empty, filled in onSucceed
     * before ZCJBActivity is opened with flag 0.
     */
    public static List<PersonTitle> zcjbTitles = new ArrayList<>();//职称级别
    /**
     * Titles under the chosen level, rebuilt on each title click from personTitles before
     * ZCJBActivity is opened with flag 1.
     */
    public static List<PersonTitle> zcTitles = new ArrayList<>();//职称
    /**
     * Full list from the last title fetch in this instance; the title filter reads it, so it is
     * empty until the level picker has loaded it.
     */
    private List<PersonTitle> personTitles = new ArrayList<>();
    /**
     * Selected ids; zcId is sent as titleId, and zcjbId is compared with each entry's title_level
     * to find the titles of a level.
     */
    public static String zcjbId = "", zcId = "";//职称级别ID，职称ID
    @BindView(R.id.rl_regist_zcjb)
    RelativeLayout rl_regist_zcjb;
    @BindView(R.id.rl_regist_zc)
    RelativeLayout rl_regist_zc;
    @BindView(R.id.tv_registe_zcjb)
    TextView tv_registe_zcjb;
    @BindView(R.id.tv_regist_zc)
    TextView tv_regist_zc;
    @BindView(R.id.et_regist_zjh)
    EditText et_regist_zjh;//证件号
    @BindView(R.id.et_registe_name)
    EditText et_registe_name;//姓名
    @BindView(R.id.et_registe_dw)
    EditText et_registe_dw;//单位
    @BindView(R.id.et_regist_ks)
    EditText et_regist_ks;//科室
    @BindView(R.id.et_regist_mobile)
    EditText et_regist_mobile;//手机号
    @BindView(R.id.bt_regist_button)
    Button bt_regist_button;//注册按钮
    /**
     * Selected display names; onResume shows a name only if its matching id is also non-empty, and
     * isCheck needs both names non-empty.
     */
    public static String zcjbName = "", zcName = "";//职称级别名称，职称名称
    /**
     * Kept from the last submit so onSucceed can put them in the result intent after the response
     * arrives.
     */
    private String name, zjh;

    //入口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        perferencesUtil = PerferencesUtil.getinstance(this);
        setTitle("注册");
        // The selection fields are static and outlive this screen, so they are cleared here to
        // keep a previous visit's choice from showing or being sent.
        zcjbName = "";
        zcName = "";
        zcjbId = "";
        zcId = "";
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_registe, null);
    }

    /**
     * onResume方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注册"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // Runs on every return to this screen, including after ZCJBActivity closes, so a pick made
        // there shows here; if either name or id is empty, the label falls back to the placeholder
        // text.
        if (!TextUtils.isEmpty(zcjbName) && !TextUtils.isEmpty(zcjbId)) {
            tv_registe_zcjb.setText(zcjbName);
        } else {
            tv_registe_zcjb.setText("职称级别");
        }
        if (!TextUtils.isEmpty(zcName) && !TextUtils.isEmpty(zcId)) {
            tv_regist_zc.setText(zcName);
        } else {
            tv_regist_zc.setText("职称");
        }
    }

    //注册
    @OnClick(R.id.bt_regist_button)
    public void regist(Button button) {
        zjh = et_regist_zjh.getText().toString().trim();
        name = et_registe_name.getText().toString().trim();
        String dw = et_registe_dw.getText().toString().trim();
        String ks = et_regist_ks.getText().toString().trim();
        String mobile = et_regist_mobile.getText().toString().trim();
        // isCheck uses the level and title names, but the request sends only the title id; the
        // level id is not sent.
        if (isCheck(name, zjh, dw, ks, zcjbName, zcName, mobile)) {
            regist(zjh, name, dw, ks, mobile, zcId);
        }
    }

    //注册请求
    private void regist(String zjh, String name, String dw, String ks, String mobile, String zcId) {
        // The name, unit and department are URL-encoded because they can hold Chinese text; the ID
        // number, mobile and title id are added to the query string as they are.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(Connect.APP_PERSON_INFO + "?certId=" + zjh + "&userName=" + URLEncoder.encode(name) + "&unitName=" + URLEncoder.encode(dw) + "&deptName=" + URLEncoder.encode(ks) + "&mobile=" + mobile + "&titleId=" + zcId
                , RequestMethod.POST);
        // Request code 0 sends the response to the registration branch of onSucceed.
        CallServer.getRequestInstance().add(this, 0, request, this, true, true, "正在加载，请耐心等待…");
    }

    /**
     * 判断是否填写完整
     */
    private boolean isCheck(String name, String idcard, String dw, String ks, String zcjb, String zc, String mobile) {
        // Checks run in order and stop at the first failure, which gets its own toast; for example
        // a valid name with an empty ID number shows only "证件号不能为空", and a 21-character name is
        // rejected before the ID number is looked at.
        if (TextUtils.isEmpty(name)) {
            MyToast.showToast(this, "姓名不能为空", R.mipmap.ic_info);
            return false;
        } else if (name.length() > 20) {
            MyToast.showToast(this, "姓名不能超过20个字符", R.mipmap.ic_info);
            return false;
        } else if (TextUtils.isEmpty(idcard)) {
            MyToast.showToast(this, "证件号不能为空", R.mipmap.ic_info);
            return false;
        } else if (!Util.isSFZH(idcard)) {
            MyToast.showToast(this, "证件号格式不正确", R.mipmap.ic_info);
            return false;
        } else if (TextUtils.isEmpty(dw)) {
            MyToast.showToast(this, "单位不能为空", R.mipmap.ic_info);
            return false;
        } else if (TextUtils.isEmpty(ks)) {
            MyToast.showToast(this, "科室不能为空", R.mipmap.ic_info);
            return false;
        } else if (TextUtils.isEmpty(zcjb)) {
            MyToast.showToast(this, "请选择职称级别", R.mipmap.ic_info);
            return false;
        } else if (TextUtils.isEmpty(zc)) {
            MyToast.showToast(this, "请选择职称", R.mipmap.ic_info);
            return false;
        } else if (TextUtils.isEmpty(mobile)) {
            MyToast.showToast(this, "手机号不能为空", R.mipmap.ic_info);
            return false;
        } else if (!Util.isMobile(mobile)) {
            MyToast.showToast(this, "手机号格式不正确", R.mipmap.ic_info);
            return false;
        } else {
            return true;
        }
    }

    //职称级别标签
    @OnClick(R.id.rl_regist_zcjb)
    public void onClickZCJB(RelativeLayout relativeLayout) {
        getZC();
    }

    //获取职称
    private void getZC() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(Connect.APP_ZC, RequestMethod.GET);
        // Request code 1 sends the response to the title-list branch of onSucceed, which opens the
        // level picker.
        CallServer.getRequestInstance().add(this, 1, request, this, true, true, "正在加载，请耐心等待…");
    }

    //职称标签
    @OnClick(R.id.rl_regist_zc)
    public void onClickZC(RelativeLayout relativeLayout) {
        // Cleared first so titles from an earlier level choice are not kept; the level check comes
        // after the clear, so the list is emptied even when no level is chosen.
        zcTitles.clear();
        if (!TextUtils.isEmpty(zcjbName)) {
            for (PersonTitle personTitle : personTitles) {
                // A title belongs to a level when its title_level equals the level entry's id; for
                // example, with level id "3", only entries whose title_level is "3" are kept.
                if (zcjbId.equals(personTitle.getTitle_level())) {
                    zcTitles.add(personTitle);
                }
            }
            Intent intent = new Intent(getApplicationContext(), ZCJBActivity.class);
            intent.putExtra("flag", 1);
            startActivity(intent);
        } else {
            MyToast.showToast(this, "请选择职称级别", R.mipmap.ic_info);
        }

    }

    @Override
    public void onSucceed(int what, Response<JSONObject> response) {
        // A state of 1 is success and 2 shows the server's message; any other state does nothing
        // for either request.
        if (what == 0) {
            JSONObject object = response.get();
            int state = object.optInt("state");
            String msg = object.optString("msg");
            if (state == 1) {
                MyToast.showToast(this, msg, R.drawable.toast_success);
                Intent intent = new Intent();
                intent.putExtra(userName, name);
                intent.putExtra(idCard, zjh);
                // Result code 1 with the name and ID number under the userName and idCard keys
                // lets the caller use the new account.
                setResult(1, intent);
                finish();
            } else if (state == 2) {
                MyToast.showToast(this, msg, R.mipmap.ic_info);
            }
        } else if (what == 1) {
            // Both lists are cleared before the state check, so a failed fetch leaves them empty.
            personTitles.clear();
            zcjbTitles.clear();
            JSONObject jsonObject = response.get();
            int state = jsonObject.optInt("state");
            String msg = jsonObject.optString("msg");
            if (state == 1) {
                String data = jsonObject.optString("data");
                // The "data" field is a JSON array string converted to PersonTitle objects.
                List<PersonTitle> personTitleList = GsonUtil.json2List(data, new TypeToken<List<PersonTitle>>() {
                }.getType());
                personTitles.addAll(personTitleList);
                for (PersonTitle personTitle : personTitles) {
                    if (TextUtils.isEmpty(personTitle.getTitle_level())) {
                        zcjbTitles.add(personTitle);
                    }
                }
                // The picker opens only if at least one level entry came back. The old title is
                // cleared because it may not belong to the level about to be chosen.
                if (zcjbTitles.size() > 0) {
                    zcId = "";
                    zcName = "";
                    Intent intent = new Intent(getApplicationContext(), ZCJBActivity.class);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                }
            } else if (state == 2) {
                MyToast.showToast(this, msg, R.mipmap.ic_info);
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // The same message is shown for both request codes, whatever the exception or response
        // code.
        MyToast.showToast(this, "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册"); //统计页面
        MobclickAgent.onPause(this);
    }

}
