/*
 * Builds the credit summary page from the "creditTotals" intent extra. The first entry fills the
 * total score and period text views. Later entries with sorder ID 759, 760 or 761 each add a
 * header row to one of three section layouts and are stored in creditTotal1s, creditTotal2s or
 * creditTotal3s. A second pass then adds every entry with no level name as a child row under the
 * first section whose stored header has the same morder ID. onResume and onPause report the page
 * to Umeng analytics.
 */
package com.example.yhbj.cme;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.yhbj.entity.CreditTotal;
import com.example.yhbj.entity.CreditTotals;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.util.PerferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 各类学分汇总页面
 */

public class MyCreditTotalActivity extends BaseActivity {
    @BindView(R.id.tv_zxf)
    TextView tv_zxf;
    @BindView(R.id.tv_zxs)
    TextView tv_zxs;
    @BindView(R.id.ll_credit1)
    LinearLayout ll_credit1;
    @BindView(R.id.ll_credit2)
    LinearLayout ll_credit2;
    @BindView(R.id.ll_credit3)
    LinearLayout ll_credit3;
    private List<CreditTotal> creditTotal;
    /**
     * These three hold each section's header entry from the first pass. The second pass reads
     * their morder IDs to route child rows, and it skips any section whose holder returns null
     * because no header arrived for it.
     */
    CreditTotals creditTotal1s=new CreditTotals();
    CreditTotals creditTotal2s=new CreditTotals();
    CreditTotals creditTotal3s=new CreditTotals();
    private PerferencesUtil perferencesUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CreditTotal> creditTotals= (List<CreditTotal>) getIntent().getSerializableExtra("creditTotals");
        perferencesUtil=PerferencesUtil.getinstance(this);
        setTitle("各类学分汇总");
        try {
            init(creditTotals);

        } catch (Exception e) {
        }

    }

    /**
     * Worked example: for the list [total, {sorder 759, morder 5, level "A"}, {morder 5, no level
     * name, child "x"}], the first loop fills the totals and adds header A to ll_credit1. The
     * second loop sees that the third entry has no level name and that its morder 5 matches the
     * header's, so it adds row x below A.
     */
    private void init(List<CreditTotal> creditTotals) throws Exception {
        for (int i=0;i<creditTotals.size();i++){
            // Entry 0 is always taken as the grand total and never becomes a section header,
            // whatever its sorder ID.
            if(i==0){
                tv_zxf.setText(""+creditTotals.get(i).getScore());
                tv_zxs.setText(""+creditTotals.get(i).getPeriod());
            }else {
                // Entries with any other sorder ID get no header row. They can still appear as
                // child rows in the second pass if they have no level name and their morder ID
                // matches a stored header.
                switch (creditTotals.get(i).getSorderID()){
                    case 759:
                        // Two entries with the same sorder ID each add their own header row to
                        // this section.
                        creditTotal1s.setCreditTotal(creditTotals.get(i));
                        LinearLayout item_top = (LinearLayout) getLayoutInflater()
                                .inflate(R.layout.my_credit1_item_top, null);
                        TextView tv_xf_name=item_top.findViewById(R.id.tv_xf_name);
                        tv_xf_name.setText(creditTotals.get(i).getScoreLevelName());
                        TextView tv_xf=item_top.findViewById(R.id.tv_xf);
                        tv_xf.setText(""+creditTotals.get(i).getScore());
                        TextView tv_xs=item_top.findViewById(R.id.tv_xs);
                        tv_xs.setText(""+creditTotals.get(i).getPeriod());
                        ll_credit1.addView(item_top);
                        break;
                    case 760:
                        creditTotal2s.setCreditTotal(creditTotals.get(i));
                        LinearLayout item_top2 = (LinearLayout) getLayoutInflater()
                                .inflate(R.layout.my_credit1_item_top, null);
                        TextView tv_xf_name2=item_top2.findViewById(R.id.tv_xf_name);
                        tv_xf_name2.setText(creditTotals.get(i).getScoreLevelName());
                        TextView tv_xf2=item_top2.findViewById(R.id.tv_xf);
                        tv_xf2.setText(""+creditTotals.get(i).getScore());
                        TextView tv_xs2=item_top2.findViewById(R.id.tv_xs);
                        tv_xs2.setText(""+creditTotals.get(i).getPeriod());
                        ll_credit2.addView(item_top2);
                        break;
                    case 761:
                        LinearLayout item_top3 = (LinearLayout) getLayoutInflater()
                                .inflate(R.layout.my_credit1_item_top, null);
                        TextView tv_xf_name3=item_top3.findViewById(R.id.tv_xf_name);
                        tv_xf_name3.setText(creditTotals.get(i).getScoreLevelName());
                        TextView tv_xf3=item_top3.findViewById(R.id.tv_xf);
                        tv_xf3.setText(""+creditTotals.get(i).getScore());
                        TextView tv_xs3=item_top3.findViewById(R.id.tv_xs);
                        tv_xs3.setText(""+creditTotals.get(i).getPeriod());
                        ll_credit3.addView(item_top3);
                        // Here the holder is set after the row is added, unlike in the two cases
                        // above. The order makes no difference, because nothing reads the holders
                        // until the second pass.
                        creditTotal3s.setCreditTotal(creditTotals.get(i));
                        break;
                }
            }

        }
        // Runs after every header is stored, so child rows land below their headers whatever the
        // input order. Entry 0 is walked again and is treated as a child if its level name is
        // empty. A child whose section has no header is left out.
        for(CreditTotal creditTotal:creditTotals){
            // TextUtils.isEmpty is true for both null and "", so either form of missing level name
            // marks an entry as a child. The sections are tried in the order 1, 2, 3, and a morder
            // ID shared by two stored headers sends its children only to the earlier section.
            if(TextUtils.isEmpty(creditTotal.getScoreLevelName())){
                //证明是下属二级标题
                if(creditTotal1s.getCreditTotal()!=null && creditTotal.getMorderID()==creditTotal1s.getCreditTotal().getMorderID()){
                    //代表是下属的项目内容
                    LinearLayout credit1 = (LinearLayout) getLayoutInflater()
                            .inflate(R.layout.my_credit1_item, null);
                    TextView tv_project_name=credit1.findViewById(R.id.tv_project_name);
                    // A child row shows the child name instead of the level name, which is empty
                    // for these entries.
                    tv_project_name.setText(creditTotal.getScoreChildName());
                    TextView tv_item_xf=credit1.findViewById(R.id.tv_item_xf);
                    tv_item_xf.setText(""+creditTotal.getScore());
                    TextView tv_item_xs=credit1.findViewById(R.id.tv_item_xs);
                    tv_item_xs.setText(""+creditTotal.getPeriod());
                    // Child rows are appended in input order after all header rows, so within a
                    // section the children keep their order from the list.
                    ll_credit1.addView(credit1);
                }else if(creditTotal2s.getCreditTotal()!=null && creditTotal.getMorderID()==creditTotal2s.getCreditTotal().getMorderID()){
                    //代表是下属的项目内容
                    LinearLayout credit2 = (LinearLayout) getLayoutInflater()
                            .inflate(R.layout.my_credit1_item, null);
                    TextView tv_project_name=credit2.findViewById(R.id.tv_project_name);
                    tv_project_name.setText(creditTotal.getScoreChildName());
                    TextView tv_item_xf=credit2.findViewById(R.id.tv_item_xf);
                    tv_item_xf.setText(""+creditTotal.getScore());
                    TextView tv_item_xs=credit2.findViewById(R.id.tv_item_xs);
                    tv_item_xs.setText(""+creditTotal.getPeriod());
                    ll_credit2.addView(credit2);
                }else if(creditTotal3s.getCreditTotal()!=null && creditTotal.getMorderID()==creditTotal3s.getCreditTotal().getMorderID()){
                    //代表是下属的项目内容
                    LinearLayout credit3 = (LinearLayout) getLayoutInflater()
                            .inflate(R.layout.my_credit1_item, null);
                    TextView tv_project_name=credit3.findViewById(R.id.tv_project_name);
                    tv_project_name.setText(creditTotal.getScoreChildName());
                    TextView tv_item_xf=credit3.findViewById(R.id.tv_item_xf);
                    tv_item_xf.setText(""+creditTotal.getScore());
                    TextView tv_item_xs=credit3.findViewById(R.id.tv_item_xs);
                    tv_item_xs.setText(""+creditTotal.getPeriod());
                    ll_credit3.addView(credit3);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("各类学分汇总");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("各类学分汇总");
        MobclickAgent.onPause(this);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_mycredit_total, null);
    }
}
