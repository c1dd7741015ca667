/*
 * Checks the entered ID number and name, then sends a GET login request through CallServer with
 * this object as its listener. On a state-1 reply it stores the returned user's fields, the login
 * flag and the region in preferences, then reports success to the view. A province must be set
 * through setRegion first: region stays 0 until then, and both login and goRegist refuse with a
 * message. When AppManager.IS_YN is true after login, a service is started to fetch payment info
 * and the CreditFragment credit check is forced.
 */
package com.example.yhbj;

import android.content.Intent;
import android.text.TextUtils;

import com.example.yhbj.api.Connect;
import com.example.yhbj.bean.RegionBean;
import com.example.yhbj.cme.AppManager;
import com.example.yhbj.cme.GetPaymentInfoIntentService;
import com.example.yhbj.cme.R;
import com.example.yhbj.entity.User;
import com.example.yhbj.fragment.CreditFragment;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.GsonUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserLoginPresenterView implements HttpListener<String> {
    private LoginActivityView view;//处理登录请求，并进行数据返回
    /**
     * Filled with two entries in the constructor; getRegionList returns this same list object.
     */
    private ArrayList<RegionBean> regionList = new ArrayList<>();//地区列表
    /**
     * Zero until setRegion is called; login and goRegist count any value above 0 as a chosen
     * province.
     */
    private int region;//当前是哪个地区


    public UserLoginPresenterView(LoginActivityView view) {
        regionList.add(new RegionBean("云南",53, "http://api1.example/"));
        regionList.add(new RegionBean("贵州",52, "http://api2.example/"));
        this.view = view;
    }

    public ArrayList<RegionBean> getRegionList() {
        return regionList;
    }

    public void goRegist() {
        if(region>0) {
            view.regist();
        }else{
            view.fails("请先选择省份");
        }
    }

    //登录
    public void login() {
        if(region>0) {
            try {
                String IDNumber = view.getIDNumber();
                String userName = view.getUserName();
                if (isCheck(IDNumber, userName)) {
                    // Request id 1 is the only id onSucceed handles.
                    Request<String> request = NoHttp.createStringRequest(Connect.APP_LOGIN, RequestMethod.GET);
                    request.add("Cert_id", IDNumber);
                    // Only the name is URL-encoded as UTF-8; the ID number is added as is. Any
                    // exception while building the request lands in the catch below.
                    request.add("PersonName", URLEncoder.encode(userName, "utf-8"));
                    // Replies come back to this object's onSucceed or onFailed.
                    CallServer.getRequestInstance().add(view.getActivity(), 1, request, this, true, true, "正在登录，请耐心等待…");
                }
            } catch (Exception e) {
                view.fails("请尝试重新登录");
            }
        }else{
            view.fails("请先选择省份");
        }
    }

    //设置用户所属省份
    public void setRegion(int region,String host,boolean isYN) {
        // The code kept here gates login and goRegist and is saved to preferences on a successful
        // login; the host and flag go to AppManager.
        this.region = region;
        AppManager.setHost(host, isYN);
    }

    /**
     * The ID number is checked first, so if both fields are empty only its message shows.
     * TextUtils.isEmpty treats null as empty.
     */
    private boolean isCheck(String IDNumber, String userName) {
        if (TextUtils.isEmpty(IDNumber)) {
            view.fails("证件号不能为空");
            return false;
        } else if (TextUtils.isEmpty(userName)) {
            view.fails("姓名不能为空");
            return false;

        } else {
            return true;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == 1) {
            try {
                // The reply is JSON with state, msg and data: state 1 is success, state 2 shows
                // msg as a failure, and any other state does nothing.
                JSONObject jsonObject = new JSONObject(response.get());
                int state = jsonObject.optInt("state");
                String msg = jsonObject.optString("msg");
                if (state == 1) {
                    // data holds the user as a JSON string mapped by Gson; a parse error or a null
                    // user throws inside this try and shows the retry message.
                    User user = GsonUtil.json2Object(jsonObject.optString("data"), User.class);
                    view.getPerferencesUtil().saveString("userid", user.getUserId());

                    view.getPerferencesUtil().saveString("certid", user.getCertID());

                    view.getPerferencesUtil().saveString("name", user.getLoginName());
                    view.getPerferencesUtil().saveString("unitname", user.getUnitName());
                    view.getPerferencesUtil().saveString("unitCode", user.getUnitCode());
                    view.getPerferencesUtil().saveString("usericon", user.getPersonHeadAddress());

                    // These writes come after the user fields, so all stored values are in place
                    // before loginSuccess runs.
                    view.getPerferencesUtil().saveBoolean("isLogin", true);
                    view.getPerferencesUtil().saveInt("region", region);
                    view.loginSuccess(msg);

                    if (AppManager.IS_YN) {
                        //云南需要获取后台录入的支付信息
                        Intent intent = new Intent(view.getActivity(), GetPaymentInfoIntentService.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getActivity().startService(intent);//开启服务获取缴费信息

                        // A static flag, so it affects CreditFragment globally; this code only
                        // ever sets it to true.
                        CreditFragment.isAstrict = true;//是否强制学分审验：true强制学分审验；false没有强审功能
                    }
                } else if (state == 2) {
                    view.fails(msg);
                }
            } catch (Exception e) {
                view.fails("请尝试重新登录");
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Every failed request, whatever its id, shows the same timeout toast and never calls
        // view.fails.
        MyToast.showToast(view.getActivity(), "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info);
    }

}
