/*
 * Fetches the payee details each time the service is started and keeps them in a static field that
 * SelectPayActivity reads when it opens. A network, parse or state failure is only logged and
 * leaves the previous value in place, so callers must handle null.
 */
package com.example.yhbj.cme;

import android.app.IntentService;
import android.content.Intent;

import com.example.yhbj.api.Connect;
import com.example.yhbj.bean.CompanyInfoBean;
import com.example.yhbj.bean.Data;
import com.example.yhbj.util.GsonUtil;
import com.example.yhbj.util.LogUtil;
import com.google.gson.JsonParseException;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 获取后台录入的收款单位信息（云南），供缴费页面显示
 */
public class GetPaymentInfoIntentService extends IntentService {
    /**
     * 收款单位信息；尚未取到时为 null
     */
    private static volatile Data payeeInfo;

    public GetPaymentInfoIntentService() {
        super("GetPaymentInfoIntentService");
    }

    public static Data getPayeeInfo() {
        return payeeInfo;
    }

    /**
     * 已在工作线程上，直接同步请求
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Request<String> request = NoHttp.createStringRequest(Connect.GET_PAY_INFO, RequestMethod.GET);
        // Blocks until the response arrives; IntentService handles queued intents one at a time on
        // its worker thread, so the UI is not held up.
        Response<String> response = NoHttp.startRequestSync(request);
        if (!response.isSucceed()) {
            LogUtil.e("获取收款单位信息失败：" + response.getException());
            return;
        }
        try {
            CompanyInfoBean bean = GsonUtil.json2Object(response.get(), CompanyInfoBean.class);
            // Only state 1 counts as success; a null bean goes to the failure log with an empty
            // message.
            if (bean != null && bean.getState() == 1) {
                payeeInfo = bean.getData();
            } else {
                LogUtil.e("获取收款单位信息失败：" + (bean == null ? "" : bean.getMsg()));
            }
        } catch (JsonParseException e) {
            LogUtil.e("收款单位信息解析失败：" + e.getMessage());
        }
    }
}
