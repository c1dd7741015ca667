/*
 * Shows a paged list of credit-verification records for the stored user and, in "data maintenance
 * cost" mode, lets them pay the outstanding fees. A launch flag picks the title, the endpoint and
 * whether the pay button may appear. Pull-to-refresh and load-more share pageIndex and
 * listViewData, and onSucceed tells the two apart by the what code: 0 replaces the list, 1 appends
 * to it. After each full reload the unpaid rows are summed into cost and sb, which the pay button
 * hands to SelectPayActivity. A matching payment-success EventBus message triggers a reload from
 * page 0.
 */
package com.example.yhbj.cme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.example.yhbj.adapter.CreditVerifyAdapter;
import com.example.yhbj.api.AppApplication;
import com.example.yhbj.api.Connect;
import com.example.yhbj.entity.MyCredit;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.GsonUtil;
import com.example.yhbj.util.PerferencesUtil;
import com.example.yhbj.util.Util;
import com.example.yhbj.view.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 学分验证情况
 */
public class CreditVerifyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, HttpListener<JSONObject> {

    /**
     * Intent extra key written by start and read in onCreate; the flag defaults to false, which
     * means plain credit-verification mode.
     */
    private static final String SHOW_MAINTENANCE_COST_BUTTON = "SHOW_MAINTENANCE_COST_BUTTON";
    /**
     * Rows shown by the adapter; responses with what 0 clear and refill this list, and responses
     * with what 1 append to it, so the same instance is always the data source.
     */
    private List<MyCredit> listViewData = new ArrayList<>();
    /**
     * Sent as PageIndex; onRefresh resets it to 0 and onLoad increments it.
     */
    private int pageIndex = 0;
    @BindView(R.id.lv_credit_verify)
    ListView lv_credit_verify;
    @BindView(R.id.swipe_container)
    RefreshLayout swipeLayout;
    @BindView(R.id.rl_data)
    RelativeLayout rl_data;
    @BindView(R.id.bt_pay_the_fees)
    Button btPayTheFees;

    //用户信息
    private PerferencesUtil perferencesUtil;
    private boolean showMaintenanceCostButton;
    /**
     * Total cost of the qualifying unpaid rows; recomputed only by a what 0 response that has
     * rows, and read by onClick.
     */
    private double cost;
    /**
     * Standard years of the qualifying rows, each followed by a "、" separator; onClick strips the
     * last separator.
     */
    private StringBuilder sb;

    public static void start(Context context, boolean showMaintenanceCostButton) {
        // When offline, only a toast is shown and no activity is started.
        if (Util.isNetwork(context)) {
            Intent intent = new Intent(context, CreditVerifyActivity.class);
            intent.putExtra(SHOW_MAINTENANCE_COST_BUTTON, showMaintenanceCostButton);
            context.startActivity(intent);
        } else {
            MyToast.showToast(context, "好像没有网络连接哦", R.mipmap.ic_info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取用户信息
        perferencesUtil = PerferencesUtil.getinstance(this);
        showMaintenanceCostButton = this.getIntent().getBooleanExtra(SHOW_MAINTENANCE_COST_BUTTON, false);
        if (showMaintenanceCostButton) {
            setTitle("数据维护费");
        } else {
            setTitle("学分验证情况");
        }
        //获取学分验证情况数据
        getData(true, 0, AppApplication.pageSize, pageIndex);
        // The guard avoids registering twice, which EventBus rejects; it pairs with the unregister
        // in onDestroy so onMessageEvent can receive payment results.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The what code is echoed back to onSucceed or onFailed: 0 replaces the list and 1 appends.
     * isDialog controls whether the loading message is shown. PersonID is the stored "userid", or
     * an empty string if none is stored.
     */
    private void getData(boolean isDialog, int what, int pageSize, int pageIndex) {
        String url = Connect.APP_XFYZQK;
        if (showMaintenanceCostButton) {
            url = Connect.GET_PAY_COST_INFO;
        }
        Request<JSONObject> compRequest = NoHttp.createJsonObjectRequest(url, RequestMethod.GET);
        compRequest.add("PersonID", perferencesUtil.getString("userid", ""));
        compRequest.add("PageSize", pageSize);
        compRequest.add("PageIndex", pageIndex);
        CallServer.getRequestInstance().add(this, what, compRequest, this, false, isDialog, "正在加载，请耐心等待…");
    }

    @Override
    public void clickLeftButton() {
        finish();
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_creditverify, null);
    }

    /**
     * 初始化视图
     */
    private void init() {
        //设置上拉加载、下拉刷新
        swipeLayout.setOnLoadListener(this);//加载更多
        swipeLayout.setOnRefreshListener(this);//刷新
        swipeLayout.setColorSchemeResources(R.color.title_backgroud,
                R.color.title_backgroud,
                R.color.title_backgroud,
                R.color.title_backgroud);
        // A new adapter is built over the same list on every successful response with rows. Swipe
        // listeners are therefore installed only once rows first arrive.
        CreditVerifyAdapter adapter = new CreditVerifyAdapter(listViewData, this, showMaintenanceCostButton);
        lv_credit_verify.setAdapter(adapter);
    }

    @Override
    public void onLoad() {
        // The page number advances before the request; a failed request rolls it back, a page with
        // no rows does not.
        pageIndex += 1;
        //加载更多数据
        getData(false, 1, AppApplication.pageSize, pageIndex);
    }

    @Override
    public void onRefresh() {
        // Using what 0 rather than 1 makes the response replace the list and recompute the pay
        // total instead of appending.
        pageIndex = 0;
        //刷新数据
        getData(false, 0, AppApplication.pageSize, pageIndex);
    }

    @Override
    public void onSucceed(int what, Response<JSONObject> response) {
        try {
            // Both spinners are stopped before parsing, so they stop even if parsing throws and
            // the exception is swallowed below.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
            }
            if (what == 0) {
                JSONObject obj = response.get();
                int stateCode = obj.optInt("state");
                String msg = obj.optString("msg");
                if (stateCode == 1) {
                    // RowCount decides between the list and the rl_data empty view; with RowCount
                    // 0, the list is hidden and rl_data is shown.
                    if (obj.optInt("RowCount") > 0) {
                        rl_data.setVisibility(View.GONE);
                        swipeLayout.setVisibility(View.VISIBLE);
                        List<MyCredit> list = GsonUtil.json2List(obj.optString("data"), new TypeToken<List<MyCredit>>() {
                        }.getType());
                        listViewData.clear();
                        listViewData.addAll(list);
                        init();
                        boolean hasRecord = false;
                        sb = new StringBuilder();
                        cost = 0;
                        // Only unpaid rows (HasPay 0) with PayWay 2 count. For example, two such
                        // rows costing 30 and 20 with years a and b give cost 50 and sb "a、b、";
                        // other rows are skipped.
                        for (MyCredit myCredit : listViewData) {
                            if (myCredit.getHasPay() == 0 && myCredit.getPayWay() == 2) {
                                hasRecord = true;
                                cost = cost + myCredit.getCost();
                                sb.append(myCredit.getStandard_year()).append("、");
                            }
                        }
                        // All three must hold: the AppManager.IS_YN switch, at least one
                        // qualifying row, and maintenance-cost mode.
                        if (AppManager.IS_YN && hasRecord && showMaintenanceCostButton) {
                            btPayTheFees.setVisibility(View.VISIBLE);
                        } else {
                            btPayTheFees.setVisibility(View.GONE);
                        }
                    } else {
                        rl_data.setVisibility(View.VISIBLE);
                        swipeLayout.setVisibility(View.GONE);
                    }
                } else if (stateCode == 2) {
                    MyToast.showToast(this, msg, R.mipmap.ic_info);
                }
            } else if (what == 1) {
                swipeLayout.setRefreshing(false);
                JSONObject obj = response.get();
                int stateCode = obj.optInt("state");
                String msg = obj.optString("msg");
                if (stateCode == 1) {
                    // For load-more, a positive RowCount with an empty data array shows a "no
                    // more" toast, while RowCount 0 shows the server's message instead.
                    if (obj.optInt("RowCount") > 0) {
                        rl_data.setVisibility(View.GONE);
                        swipeLayout.setVisibility(View.VISIBLE);
                        List<MyCredit> list = GsonUtil.json2List(obj.optString("data"), new TypeToken<List<MyCredit>>() {
                        }.getType());
                        if (list.size() > 0) {
                            // Appended rows do not update cost or sb, so the pay total still
                            // reflects only the last full reload.
                            listViewData.addAll(list);
                            init();
                        } else {
                            MyToast.showToast(this, "没有更多的学分验证情况加载！", R.mipmap.ic_info);
                        }
                    } else {
                        MyToast.showToast(this, msg, R.mipmap.ic_info);
                    }
                } else if (stateCode == 2) {
                    MyToast.showToast(this, msg, R.mipmap.ic_info);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
        // Only load-more changed pageIndex before sending, so only its failure steps it back; a
        // failed refresh keeps page 0.
        if (what == 1) {
            pageIndex -= 1;
        }
        MyToast.showToast(this, "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name is the credit-verification title even in maintenance-cost mode.
        MobclickAgent.onPageStart("学分验证情况");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("学分验证情况");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void setOnClickListener() {
        super.setOnClickListener();
        // Clicks on other views still go through super.onClick.
        btPayTheFees.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_pay_the_fees) {
            String dateStr = sb.toString();
            // Removes the trailing "、": "a、b、" becomes "a、b", which is passed with the summed cost
            // to the payment screen.
            dateStr = dateStr.substring(0, dateStr.length() - 1);
            SelectPayActivity.start(this, dateStr, cost);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, and only for a message equal to the pay_succeed string. It clears
     * every sticky event, measures the layout so the spinner can be drawn, shows it, then reloads
     * page 0, which also recomputes the pay total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if (this.getString(R.string.pay_succeed).equals(message)) {
            EventBus.getDefault().removeAllStickyEvents();
            swipeLayout.measure(0, 0);
            swipeLayout.setRefreshing(true);
            onRefresh();
        }
    }

}
