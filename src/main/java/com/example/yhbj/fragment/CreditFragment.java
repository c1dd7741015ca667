/*
 * Shows the credits page with two entries, one opening MyCreditActivity and one opening
 * CreditVerifyActivity. The static isAstrict flag, seeded from AppManager.IS_YN and shared by
 * every instance, decides which path a click takes. While the flag is false, a click opens the
 * target at once. While it is true, getData asks the server using the stored user id and opens the
 * target only on state 2. After state 2 sets the flag false, later clicks never check again,
 * because getData is reached only while the flag is true.
 */
package com.example.yhbj.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yhbj.api.Connect;
import com.example.yhbj.bean.UploadImageBean;
import com.example.yhbj.cme.AppManager;
import com.example.yhbj.cme.CreditVerifyActivity;
import com.example.yhbj.cme.MyCreditActivity;
import com.example.yhbj.cme.R;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.PerferencesUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

public class CreditFragment extends BaseFragment {
    /**
     * Static, so a result from one instance carries over to later ones for the life of the
     * process.
     */
    public static boolean isAstrict=AppManager.IS_YN;
    @BindView(R.id.rl_credit_wdxf)
    RelativeLayout rl_credit_wdxf;
    @BindView(R.id.rl_credit_yzqk)
    RelativeLayout rl_credit_yzqk;

    @Override
    public View getContentView() {
        View view = View.inflate(mContext, R.layout.fragment_credit, null);
        // Runs during onCreateView after tv_title is found, so setting the title here is valid.
        setTitle("学分");
        return view;
    }
    @OnClick(R.id.rl_credit_wdxf)public void myCredit(){
        if (isAstrict) {
            getData(R.id.rl_credit_wdxf);
        } else {
            startActivity(new Intent(getActivity(), MyCreditActivity.class));
        }
    }

    @OnClick(R.id.rl_credit_yzqk)public void creditYZQK(){
        if (isAstrict) {
            getData(R.id.rl_credit_yzqk);
        } else {
            CreditVerifyActivity.start(getActivity(),false);
        }
    }

    /**
     * viewId is passed as the request's what value, and onSucceed switches on what to open the
     * screen that was tapped.
     */
    private void getData(final int viewId) {
        PerferencesUtil instance = PerferencesUtil.getinstance(getActivity());
        if (instance != null) {
            // A missing userid falls back to an empty string, so the request is still sent, with
            // an empty PersonID.
            String userid = instance.getString("userid", "");
            StringRequest request = new StringRequest(Connect.GET_MOUDULE_LIMIT, RequestMethod.GET);
            request.add("PersonID", userid);
            CallServer.getRequestInstance().add(getActivity(), viewId, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    String json = response.get();
                    // Only getMsg and getState are read from the parsed bean, and a null result
                    // shows nothing.
                    UploadImageBean uploadImageBean = new Gson().fromJson(json, UploadImageBean.class);
                    if (uploadImageBean != null) {
                        String msg = uploadImageBean.getMsg();
                        int state = uploadImageBean.getState();
                        // Example: state 1 with an empty msg shows the default fee notice in a
                        // dialog. State 2 opens the tapped page. State 0, or any other value,
                        // shows a toast, using a default text when msg is empty.
                        switch (state) {
                            case 1:
                                isAstrict = true;
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "您的数据维护费尚未全部缴纳，此模块暂时不可使用！";
                                }
                                new AlertDialog.Builder(getActivity()).setTitle("提示：").setMessage(msg).setPositiveButton("确定", null).show();
                                break;
                            case 2:
                                isAstrict = false;
                                switch (what) {
                                    case R.id.rl_credit_wdxf:
                                        Intent intent = new Intent(getActivity(), MyCreditActivity.class);
                                        startActivity(intent);
                                        break;
                                    case R.id.rl_credit_yzqk:
                                        CreditVerifyActivity.start(getActivity(),false);
                                        break;
                                }
                                break;
                            default:
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "数据错误，请重试！";
                                }
                                MyToast.showToast(getActivity(), msg, R.mipmap.ic_info);
                                break;
                        }
                    }
                }

                // A failed request shows nothing from this listener and leaves isAstrict as it
                // was.
                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                }
            }, false, true, "正在加载，请耐心等待…");

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are sent in onResume and onPause under the same name, so each
        // visible span is reported as a pair.
        MobclickAgent.onPageStart("学分");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("学分");
    }
}
