/*
 * Shows one expandable group per yearly credit record: the group header names the year, and its
 * single child lists that year's unit, department, title, totals and pass status. Two rows in the
 * child start GET requests for that year under the stored user id, tagged with request codes 0 and
 * 1. The adapter is also the listener for those requests, so onSucceed sorts the replies by that
 * code. Code 0 opens the detail screen with a list of Detail records, code 1 opens the total
 * screen with CreditTotal records, and server state 2 shows the server's message instead.
 */
package com.example.yhbj.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yhbj.api.AppApplication;
import com.example.yhbj.api.Connect;
import com.example.yhbj.cme.MyCreditDetailActivity;
import com.example.yhbj.cme.MyCreditTotalActivity;
import com.example.yhbj.cme.R;
import com.example.yhbj.entity.CreditTotal;
import com.example.yhbj.entity.Detail;
import com.example.yhbj.entity.MyCredit;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.GsonUtil;
import com.example.yhbj.util.PerferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MyCreditAdapter extends BaseExpandableListAdapter implements HttpListener<JSONObject> {
    /**
     * Groups map one to one onto this list: group n and its only child both read element n.
     */
    private List<MyCredit> listViewData;
    /**
     * Typed as BaseActivity because it serves as the request owner handed to CallServer and is
     * also used to start activities and show toasts.
     */
    private BaseActivity context;
    /**
     * Source of the user id sent as PersonID in both requests.
     */
    private PerferencesUtil perferencesUtil;

    public MyCreditAdapter(List<MyCredit> listViewData, PerferencesUtil perferencesUtil, BaseActivity context) {
        this.listViewData = listViewData;
        this.context = context;
        this.perferencesUtil = perferencesUtil;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group has one child, its own record.
        return listViewData.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = View.inflate(context, R.layout.mycredit_expandable_child, null);
        TextView tvUnit=(TextView) childView.findViewById(R.id.tv_mycredit_dw);//单位
        TextView tvDept=(TextView) childView.findViewById(R.id.tv_mycredit_ks);//科室
        TextView tvTitle=(TextView) childView.findViewById(R.id.tv_mycredit_zc);//职称
        TextView tvAllScore=(TextView) childView.findViewById(R.id.tv_mycredit_zxf);//总学分
        TextView tvAllPeriod=(TextView) childView.findViewById(R.id.tv_mycredit_zxs);//总学时
        TextView tvClass1=(TextView) childView.findViewById(R.id.tv_mycredit_xf1);//I类学分
        TextView tvClass2=(TextView) childView.findViewById(R.id.tv_mycredit_xf2);//II类学分
        TextView tvClass3=(TextView) childView.findViewById(R.id.tv_mycredit_xf3);//自管学分
        TextView tvIsStandards=(TextView) childView.findViewById(R.id.tv_mycredit_jsdb);//计算达标
        TextView tvIsStandards2=(TextView) childView.findViewById(R.id.tv_mycredit_yzdb);//验证达标
        TextView tvNotpassReson=(TextView) childView.findViewById(R.id.tv_mycredit_yy);//未达标原因
        TextView tvNotpassReson2=(TextView) childView.findViewById(R.id.tv_mycredit_yzdbyy);//验证未达标原因
        RelativeLayout rlGlxfhz=(RelativeLayout) childView.findViewById(R.id.rl_credit_glxfhz);//关联学分汇总
        RelativeLayout rlXfxxqk=(RelativeLayout) childView.findViewById(R.id.rl_credit_xfxxqk);//学分信息情况
        tvUnit.setText(listViewData.get(groupPosition).getUnit_name());
        tvDept.setText(listViewData.get(groupPosition).getDept_name());
        tvTitle.setText(listViewData.get(groupPosition).getTitle_name());
        // The numbers are joined with "" so setText receives a String; an int would be read as a
        // string resource id.
        tvAllScore.setText(listViewData.get(groupPosition).getAllScore() + "");
        tvAllPeriod.setText(listViewData.get(groupPosition).getAllPeriod() + "");
        tvClass1.setText(listViewData.get(groupPosition).getClass1() + "");
        tvClass2.setText(listViewData.get(groupPosition).getClass2() + "");
        tvClass3.setText(listViewData.get(groupPosition).getClass3() + "");
        // TextUtils.isEmpty is true for both null and "", so a missing calculated status shows
        // "not up to standard" and a missing verified status below shows "not verified". Other
        // values are shown exactly as the server sent them.
        String is_standards=listViewData.get(groupPosition).getIs_standards();
        if (TextUtils.isEmpty(is_standards)) {
            tvIsStandards.setText("不达标");
        } else {
            tvIsStandards.setText(is_standards);
        }
        String is_standards2=listViewData.get(groupPosition).getIs_standards2();
        if (TextUtils.isEmpty(is_standards2)) {
            tvIsStandards2.setText("未验证");
        } else {
            tvIsStandards2.setText(is_standards2);
        }
        tvNotpassReson.setText(listViewData.get(groupPosition).getNotpass_reson());
        tvNotpassReson2.setText(listViewData.get(groupPosition).getNotpass_reson2());
        rlXfxxqk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 fetches the credit information for the record's standard year.
                Request<JSONObject> request = NoHttp.createJsonObjectRequest(Connect.APP_XFXXQK, RequestMethod.GET);
                request.add("PersonID", perferencesUtil.getString("userid", ""));
                request.add("ScoreYear", listViewData.get(groupPosition).getStandard_year());
                // Passing this adapter as the listener routes the reply to onSucceed or onFailed
                // with what = 0, while the loading message is shown.
                CallServer.getRequestInstance().add(context, 0, request,
                        MyCreditAdapter.this, true, true, "正在加载，请耐心等待…");
            }
        });
        rlGlxfhz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request as the one above, but to the linked credit summary endpoint with
                // request code 1.
                Request<JSONObject> request = NoHttp.createJsonObjectRequest(Connect.APP_GLXFHZ, RequestMethod.GET);
                request.add("PersonID", perferencesUtil.getString("userid", ""));
                request.add("ScoreYear", listViewData.get(groupPosition).getStandard_year());
                CallServer.getRequestInstance().add(context, 1, request,
                        MyCreditAdapter.this, true, true, "正在加载，请耐心等待…");
            }
        });
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listViewData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listViewData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Like the child, each call builds a new header view. The arrow points up when the group
        // is expanded and down when it is collapsed.
        View groupView = View.inflate(context, R.layout.mycredit_expandable_parent, null);
        ImageView ivSelectIcon = (ImageView) groupView.findViewById(R.id.iv_select_icon);
        ImageView ivMyCredit = (ImageView) groupView.findViewById(R.id.iv_my_credit);
        TextView tvMyCredit = (TextView) groupView.findViewById(R.id.tv_my_credit);
        // Header text is the year followed by "annual credit information".
        tvMyCredit.setText(listViewData.get(groupPosition).getStandard_year()+"年度学分信息");
        // Icons cycle every four groups, so group 5 uses index 1; myCreditIcon must hold at least
        // four entries.
        ivMyCredit.setImageResource(AppApplication.myCreditIcon[groupPosition % 4]);
        if (isExpanded) {
            ivSelectIcon.setImageResource(R.drawable.up_arra);
        } else {
            ivSelectIcon.setImageResource(R.drawable.down_arra);
        }
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onSucceed(int what, Response<JSONObject> response) {
        // Any exception while reading or converting the reply, including a failed cast to
        // Serializable, is caught and shown as a generic "load failed, try again" toast.
        try {
            //学分信息情况
            if (what == 0) {
                JSONObject jsonObject = response.get();
                // optInt returns 0 when "state" is missing. That value matches neither branch, so
                // nothing is shown.
                int state = jsonObject.optInt("state");
                String msg = jsonObject.optString("msg");
                if (state == 1) {
                    List<Detail> details = GsonUtil.json2List(jsonObject.optString("data"), new TypeToken<List<Detail>>() {
                    }.getType());
                    // An empty list shows a "no yearly credit detail data for this person" toast
                    // instead of opening the detail screen.
                    if (details.size() > 0) {
                        Intent intent = new Intent(context, MyCreditDetailActivity.class);
                        // The cast succeeds only if the returned list's runtime class implements
                        // Serializable; otherwise the ClassCastException is caught below.
                        intent.putExtra("details", (Serializable) details);
                        context.startActivity(intent);
                    } else {
                        MyToast.showToast(context, "不存在该人员年度学分明细数据", R.mipmap.ic_info);
                    }
                } else if (state == 2) {
                    MyToast.showToast(context, msg, R.mipmap.ic_info);
                }
                //关联学分汇总
            } else if (what == 1) {
                JSONObject jsonObject = response.get();
                int state = jsonObject.optInt("state");
                String msg = jsonObject.optString("msg");
                if (state == 1) {
                    List<CreditTotal> creditTotals = GsonUtil.json2List(jsonObject.optString("data"), new TypeToken<List<CreditTotal>>() {
                    }.getType());
                    // Unlike code 0, the summary screen opens whatever the list size.
                    Intent intent = new Intent(context, MyCreditTotalActivity.class);
                    intent.putExtra("creditTotals", (Serializable) creditTotals);
                    context.startActivity(intent);
                } else if (state == 2) {
                    MyToast.showToast(context, msg, R.mipmap.ic_info);
                }
            }
        } catch (Exception e) {
            MyToast.showToast(context, "加载出错，请尝试重新加载", R.mipmap.ic_info);
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Every failure, for either request code and any response code, shows the same "request
        // timed out, network or server unstable" toast.
        MyToast.showToast(context, "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info);
    }

}
