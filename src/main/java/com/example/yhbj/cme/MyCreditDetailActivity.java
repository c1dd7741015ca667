/*
 * Shows the credit records passed in the "details" intent extra as an expandable list grouped by
 * score level. onCreate reads the extra, shows or hides the rl_data layout depending on whether
 * any records came in, and then calls init. init builds the groups into listViewData and hands
 * them to MyCreditDetailAdapter. onResume and onPause report the page to Umeng analytics under a
 * fixed page name.
 */
package com.example.yhbj.cme;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.example.yhbj.adapter.MyCreditDetailAdapter;
import com.example.yhbj.entity.CreditDetail;
import com.example.yhbj.entity.Detail;
import com.example.yhbj.nohttp.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 学分详细情况页面
 */

public class MyCreditDetailActivity extends BaseActivity {
    /**
     * Holds the groups built by init, one CreditDetail per run of records with equal score levels;
     * the adapter is given this same list.
     */
    private List<CreditDetail> listViewData = new ArrayList<>();
    @BindView(R.id.el_my_credit_list)
    ExpandableListView el_my_credit_list;
    @BindView(R.id.rl_data)
    RelativeLayout rl_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Detail> details = (List<Detail>) getIntent().getSerializableExtra("details");

        setTitle("学分详细情况");
        try {
            // rl_data is visible only when no records arrived, and hidden as soon as there is at
            // least one.
            if(details.size()>0)
                rl_data.setVisibility(View.GONE);
            else
                rl_data.setVisibility(View.VISIBLE);
            init(details);
        } catch (Exception e) {
        }

    }

    @Override
    public void clickLeftButton() {
        finish();
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_mycredit_detail, null);
    }

    /**
     * Only adjacent records merge: each record joins the last group if its level equals that
     * group's level, and otherwise opens a new group. For levels [1, 1, 2, 1] this gives three
     * groups: level 1 with two records, level 2 with one, and level 1 again with one. Records must
     * therefore arrive sorted by level for each level to form a single group.
     */
    private void init(List<Detail> details) throws Exception {
        for (int i=0;i<details.size();i++){
            if(i==0){
                CreditDetail creditDetail=new CreditDetail();
                creditDetail.setScore_level(details.get(i).getScore_level());
                List<Detail> details2=new ArrayList<>();
                details2.add(details.get(i));
                creditDetail.setDetails(details2);
                listViewData.add(creditDetail);
            }else {
                if(listViewData.get(listViewData.size()-1).getScore_level()==details.get(i).getScore_level())
                    listViewData.get(listViewData.size()-1).getDetails().add(details.get(i));
                else{
                    CreditDetail creditDetail=new CreditDetail();
                    creditDetail.setScore_level(details.get(i).getScore_level());
                    List<Detail> details2=new ArrayList<>();
                    details2.add(details.get(i));
                    creditDetail.setDetails(details2);
                    listViewData.add(creditDetail);
                }
            }

        }
        MyCreditDetailAdapter myCreditAdapter = new MyCreditDetailAdapter(listViewData,this);
        el_my_credit_list.setAdapter(myCreditAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so the start and end of a visit
        // are reported as one page.
        MobclickAgent.onPageStart("学分详细情况");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("学分详细情况");
        MobclickAgent.onPause(this);
    }
}
