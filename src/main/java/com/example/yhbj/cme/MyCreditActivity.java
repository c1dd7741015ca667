/*
 * Shows the signed-in user's credit records in an expandable list, loaded page by page from
 * Connect.APP_XFYZQK. getData sends a paged GET for the saved user id and tags it with what: 0
 * replaces the list (first load and pull-to-refresh) and 1 appends the next page (load more).
 * onSucceed and onFailed dispatch on that tag. pageIndex is the shared page cursor moved by
 * onLoad, onRefresh and onFailed. init attaches the refresh and load listeners and a new adapter
 * over listViewData, and runs after each page that adds rows.
 */
package com.example.yhbj.cme;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.example.yhbj.adapter.MyCreditAdapter;
import com.example.yhbj.api.AppApplication;
import com.example.yhbj.api.Connect;
import com.example.yhbj.entity.MyCredit;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.GsonUtil;
import com.example.yhbj.util.PerferencesUtil;
import com.example.yhbj.view.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCreditActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, HttpListener<JSONObject>
{


    @BindView(R.id.el_my_credit_list)
    ExpandableListView el_my_credit_list;
    @BindView(R.id.swipe_container)
    RefreshLayout swipeLayout;
    private PerferencesUtil perferencesUtil;
    /**
     * Zero-based number of the last requested page.
     */
    private int pageIndex = 0;
    /**
     * Rows shown by the adapter; a refresh replaces them and load more appends to them.
     */
    private List<MyCredit> listViewData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        perferencesUtil = PerferencesUtil.getinstance(this);
        setTitle("我的学分");

        // Only this first load shows the blocking loading dialog; later refresh and load-more
        // requests pass false.
        getData(true, 0, AppApplication.pageSize, pageIndex);
    }

    private void getData(boolean isDialog, int what, int pageSize, int pageIndex)
    {
        // 创建请求对象。
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(Connect.APP_XFYZQK, RequestMethod.GET);
        // An empty string is sent when no user id is stored.
        request.add("PersonID", perferencesUtil.getString("userid", ""));
        request.add("PageSize", pageSize);
        request.add("PageIndex", pageIndex);
        // what comes back unchanged in onSucceed or onFailed and decides how the response is
        // handled.
        CallServer.getRequestInstance().add(this, what, request, this, true, isDialog,
                "正在加载，请耐心等待…");
    }

    @Override
    public void clickLeftButton()
    {
        finish();
    }

    @Override
    public View getContentView()
    {
        return View.inflate(this, R.layout.activity_mycredit, null);
    }

    private void init()
    {
        // These listeners are set only here, so pull-to-refresh and load-more become active only
        // after a response has put rows in the list.
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.title_backgroud, R.color.title_backgroud,
                R.color.title_backgroud, R.color.title_backgroud);
        MyCreditAdapter myCreditAdapter = new MyCreditAdapter( listViewData,
                perferencesUtil, this);
        el_my_credit_list.setAdapter(myCreditAdapter);
    }

    @Override
    public void onLoad()
    {
        // pageIndex advances before the response arrives; a failure rolls it back, an empty page
        // does not.
        pageIndex += 1;
        getData(false, 1, AppApplication.pageSize, pageIndex);
    }

    @Override
    public void onRefresh()
    {
        // A refresh restarts from page 0, so the next load-more asks for page 1.
        pageIndex = 0;
        getData(false, 0, AppApplication.pageSize, pageIndex);
    }

    @Override
    public void onSucceed(int what, Response<JSONObject> response)
    {
        try
        {
            if (swipeLayout != null)
            {
                // Both indicators stop first, whichever request finished.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
            }
            switch (what)
            {
                case 0:
                {
                    JSONObject jsonObject = response.get();
                    int state = jsonObject.optInt("state");
                    String msg = jsonObject.optString("msg");

                    // State 1 with RowCount above 0 carries rows in data. RowCount 0 or state 2
                    // only shows msg, and any other state is ignored.
                    if (state == 1)
                    {
                        int count = jsonObject.optInt("RowCount");
                        if (count > 0)
                        {
                            List<MyCredit> list = GsonUtil.json2List(jsonObject.optString("data"), new TypeToken<List<MyCredit>>()
                            {}.getType());
                            // Cleared before adding, so a refresh replaces old pages instead of
                            // repeating them.
                            listViewData.clear();
                            listViewData.addAll(list);
                            init();
                        }
                        else
                        {
                            MyToast.showToast(this, msg, R.mipmap.ic_info);
                        }
                    }
                    else if (state == 2)
                    {
                        MyToast.showToast(this, msg, R.mipmap.ic_info);
                    }

                }
                break;
                case 1:
                {
                    JSONObject jsonObject = response.get();
                    int state = jsonObject.optInt("state");
                    String msg = jsonObject.optString("msg");

                    if (state == 1)
                    {

                        int count = jsonObject.optInt("RowCount");
                        if (count > 0)
                        {
                            List<MyCredit> list = GsonUtil.json2List(jsonObject.optString("data"), new TypeToken<List<MyCredit>>()
                            {}.getType());
                            // An empty data list here means no further page. pageIndex stays
                            // advanced, so the next load asks for the page after it.
                            if (list.size()>0)
                            {
                                listViewData.addAll(list);
                                init();
                            }
                            else
                            {
                                MyToast.showToast(this,"没有更多的学分加载！",R.mipmap.ic_info);
                            }
                        }
                        else
                        {
                            MyToast.showToast(this, msg, R.mipmap.ic_info);

                        }
                    }
                    else if (state == 2)
                    {
                        MyToast.showToast(this, msg, R.mipmap.ic_info);
                    }

                }
                break;
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                         long networkMillis)
    {
        try
        {
            if (swipeLayout != null)
            {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
            }
            if (what == 1)
            {
                // Example: with pageIndex 2, load more sends page 3; on failure pageIndex returns
                // to 2, so the next load retries page 3. A failed refresh leaves it at 0.
                pageIndex -= 1;
            }
            MyToast.showToast(this, "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 页面开始计时
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("我的学分"); //统计页面
        MobclickAgent.onResume(this); //友盟统计
    }

    /**
     * 页面结束计时
     */
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("我的学分");
        MobclickAgent.onPause(this); //友盟停止统计
    }
}
