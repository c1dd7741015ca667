/*
 * Lets the user pay the data maintenance fee. The years and cost arrive through start, and the
 * payee details come from the cache that GetPaymentInfoIntentService fills. The pay button posts
 * an order whose request code records the chosen channel. onSucceed parses the reply with the bean
 * that matches that code, gets one order string and hands it to PayClient.pay; a PAID result posts
 * the pay-succeeded string on EventBus.
 */
package com.example.yhbj.cme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.paysdk.PayClient;
import com.example.yhbj.api.Connect;
import com.example.yhbj.bean.Data;
import com.example.yhbj.bean.PayBean;
import com.example.yhbj.bean.WechatPayBean;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.GsonUtil;
import com.example.yhbj.util.PerferencesUtil;
import com.google.gson.JsonParseException;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 缴纳数据维护费：显示缴费年度和合计金额，向服务器下单后交给支付客户端；支付成功后通知
 * CreditVerifyActivity 刷新并关闭本页，未完成则提示并停留
 */
public class SelectPayActivity extends BaseActivity implements HttpListener<String> {
    private static final String YEARS = "years";
    private static final String COST = "cost";
    /**
     * 下单请求的 what：微信或支付宝
     */
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;
    private String years;
    private double cost;
    private RadioGroup rgPayWay;
    private TextView tvPayState;

    /**
     * @param years 缴费年度，以“、”分隔
     * @param cost  合计金额（元）
     */
    public static void start(Context context, String years, double cost) {
        Intent intent = new Intent(context, SelectPayActivity.class);
        intent.putExtra(YEARS, years);
        intent.putExtra(COST, cost);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_pay_title));
        years = getIntent().getStringExtra(YEARS);
        // A missing extra gives 0.0, and that value is then both shown and sent as the order cost.
        cost = getIntent().getDoubleExtra(COST, 0);
        ((TextView) findViewById(R.id.tv_pay_years)).setText(years);
        ((TextView) findViewById(R.id.tv_pay_cost)).setText(getString(R.string.app_pay_cost_value, cost));
        Data payee = GetPaymentInfoIntentService.getPayeeInfo();
        // The payee block stays hidden when the service has not stored any details yet, for
        // example while it is still running or after it failed.
        if (payee != null) {
            ((TextView) findViewById(R.id.tv_payee_name)).setText(payee.getCompany_Name());
            ((TextView) findViewById(R.id.tv_payee_bank)).setText(payee.getAccount_Bank());
            ((TextView) findViewById(R.id.tv_payee_account)).setText(payee.getAccount_Number());
            findViewById(R.id.ll_pay_payee).setVisibility(View.VISIBLE);
        }
        rgPayWay = (RadioGroup) findViewById(R.id.rg_pay_way);
        tvPayState = (TextView) findViewById(R.id.tv_pay_state);
    }

    @Override
    protected void setOnClickListener() {
        super.setOnClickListener();
        findViewById(R.id.bt_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_pay) {
            // Any state other than the Alipay button being checked, including no selection (-1),
            // falls back to WeChat.
            int payType = rgPayWay.getCheckedRadioButtonId() == R.id.rb_pay_alipay ? PAY_ALIPAY : PAY_WECHAT;
            Request<String> request = NoHttp.createStringRequest(Connect.APP_PAY_ORDER, RequestMethod.POST);
            request.add("PersonID", PerferencesUtil.getinstance(this).getString("userid", ""));
            request.add("years", years);
            // Sent in Double.toString form; for example, 30.0 is sent as "30.0".
            request.add("cost", String.valueOf(cost));
            request.add("payType", payType == PAY_ALIPAY ? "alipay" : "wechat");
            CallServer.getRequestInstance().add(this, payType, request, this, true, true,
                    getString(R.string.app_pay_ordering));
        }
    }

    /**
     * 微信下单返回 WechatPayBean（data 为调起微信支付的参数），支付宝下单返回 PayBean（data 为订单串）
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        // Starts as a failure, with state 0 and no order, so a parse error or a null bean ends in
        // the failure toast below.
        int state = 0;
        String msg = null;
        String order = null;
        try {
            if (what == PAY_WECHAT) {
                WechatPayBean bean = GsonUtil.json2Object(response.get(), WechatPayBean.class);
                if (bean != null) {
                    state = bean.getState();
                    msg = bean.getMsg();
                    if (bean.getData() != null) {
                        // The WeChat parameters are turned into a single string through GsonUtil
                        // so that both channels reach PayClient.pay the same way.
                        order = GsonUtil.ListToJson(bean.getData());
                    }
                }
            } else {
                PayBean bean = GsonUtil.json2Object(response.get(), PayBean.class);
                if (bean != null) {
                    state = bean.getState();
                    msg = bean.getMsg();
                    order = bean.getData();
                }
            }
        } catch (JsonParseException e) {
            msg = getString(R.string.error_parse_data_error);
        }
        // A state other than 1 and an empty order string both count as failure; the server's
        // message is shown when there is one, or a default text when there is not.
        if (state != 1 || TextUtils.isEmpty(order)) {
            MyToast.showToast(this, TextUtils.isEmpty(msg) ? "下单失败，请重试！" : msg, R.mipmap.ic_info);
            return;
        }
        // Only PAID closes the page; any other result keeps it open with the unfinished notice so
        // the user can pay again.
        if (PayClient.pay(order) == PayClient.Result.PAID) {
            // The event is the pay_succeed resource string itself, so a subscriber has to compare
            // against that same text.
            EventBus.getDefault().post(getString(R.string.pay_succeed));
            finish();
        } else {
            tvPayState.setText(R.string.app_pay_unfinished);
            tvPayState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // The same message is shown for every failed order request, whatever the cause or response
        // code.
        MyToast.showToast(this, "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info);
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_select_pay, null);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }
}
