/*
 * Shows credit detail records grouped by score level: each group is a CreditDetail, and its nested
 * Detail list supplies the children. Group and child views are recycled through holder objects
 * stored as view tags, so every bind must overwrite each field it uses. Tapping a child's project
 * name opens a certificate web page for audited projects of type 1 or 2, unless AppManager.IS_YN
 * is set.
 */
package com.example.yhbj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yhbj.api.AppApplication;
import com.example.yhbj.cme.AppManager;
import com.example.yhbj.cme.LookOverCertificateWebActivity;
import com.example.yhbj.cme.R;
import com.example.yhbj.entity.CreditDetail;
import com.example.yhbj.entity.Detail;
import com.example.yhbj.util.ToastUtils;

import java.util.List;

public class MyCreditDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Group n's children come from listViewData.get(n).getDetails(). getChild, getChildView and
     * getChildrenCount all read this same nested list, so it must be non-null for every group.
     */
    private List<CreditDetail> listViewData;
    private Context context;

    public MyCreditDetailAdapter(List<CreditDetail> listViewData, Context context) {
        this.listViewData = listViewData;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listViewData.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        Detail detail = listViewData.get(groupPosition).getDetails().get(childPosition);
        holder.tv_detail_name.setText(detail.getProj_name());
        // Numeric fields are concatenated with "" so TextView gets text rather than a resource id.
        holder.tv_detail_qs.setText(detail.getNper() + "");
        holder.tv_detail_xmbh.setText(detail.getProj_no());
        // Score level codes 759, 760 and 761 each get their own label; this switch sets no text
        // for any other code.
        switch (detail.getScore_level()) {
            case 759:
                holder.tv_detail_xfjb.setText("I类学分");
                break;
            case 760:
                holder.tv_detail_xfjb.setText("Ⅱ类学分");
                break;
            case 761:
                holder.tv_detail_xfjb.setText("自管学分");
                break;
        }
        holder.tv_detail_xmlb.setText(detail.getProjectType());
        holder.tv_detail_xk.setText(detail.getKnowledgeName());
        holder.tv_detail_jbfs.setText(detail.getHoldTypeName());
        holder.tv_detail_xf.setText(detail.getScore() + "");
        holder.tv_detail_xs.setText(detail.getPeriod() + "");
        int check_state = detail.getCheck_state();
        // States 1, 2, 3 and 5 have labels. Any other state, including 4, clears the text that the
        // recycled view held.
        switch (check_state) {
            case 1:
                holder.tv_detail_shzt.setText("未审核");
                break;
            case 2:
                holder.tv_detail_shzt.setText("审核中");
                break;
            case 3:
                holder.tv_detail_shzt.setText("已审核");
                break;
            case 5:
                holder.tv_detail_shzt.setText("审核不通过");
                break;
            default:
                holder.tv_detail_shzt.setText("");
                break;
        }
        holder.tv_detail_zsbh.setText(detail.getCertificate_number());
        holder.tv_detail_js.setText(detail.getRole_name());
        holder.tv_detail_sfsj.setText(detail.getStudy_date());

        // The listener is set again on every bind, so a recycled row's listener refers to the
        // Detail it now shows, not the one it showed first.
        if (!AppManager.IS_YN) {
            holder.tv_detail_name.setOnClickListener(v -> {
                // && binds tighter than ||, so the test reads as audit state 3 with project type
                // 1, or audit state 3 with type 2. For example, state 3 with type 2 opens the
                // page, while state 2 with type 1, or state 3 with type 4, does nothing.
                if (detail.getCheck_state() == 3 && detail.getProj_type() == 1 || detail.getCheck_state() == 3 && detail.getProj_type() == 2) {
                    ToastUtils.showTestToast("打开H5界面");
                    // The project id is turned into a String by concatenation before it is passed
                    // on.
                    LookOverCertificateWebActivity.start(context, detail.getProjID() + "", true);
                }
            });
        }
        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listViewData.get(groupPosition).getDetails().size();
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
        // Uses the same recycling scheme as getChildView, through GroupViewHolder.
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        int score_level = listViewData.get(groupPosition).getScore_level();
        // The group icon cycles through the first three entries of myCreditIcon, so group 4 uses
        // index 1.
        holder.iv_my_credit.setImageResource(AppApplication.myCreditIcon[groupPosition % 3]);
        // The group title comes from the group's score level and uses the same three codes as the
        // child's level label.
        switch (score_level) {
            case 759:
                holder.tv_my_credit.setText("I类学分信息");
                break;
            case 760:
                holder.tv_my_credit.setText("Ⅱ类学分信息");
                break;
            case 761:
                holder.tv_my_credit.setText("自管学分信息");
                break;
        }
        // Both branches set the arrow, so a recycled header never keeps the arrow of its previous
        // group.
        if (isExpanded) {
            holder.iv_select_icon.setImageResource(R.drawable.up_arra);
        } else {
            holder.iv_select_icon.setImageResource(R.drawable.down_arra);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Inflates the group header layout and keeps its three views, so each view is looked up once
     * per inflated header.
     */
    class GroupViewHolder {
        ImageView iv_select_icon;
        ImageView iv_my_credit;
        TextView tv_my_credit;

        public View getView() {
            View groupView = View.inflate(context, R.layout.mycredit_expandable_parent, null);
            setView(groupView);
            return groupView;
        }

        private void setView(View groupView) {
            iv_select_icon = (ImageView) groupView.findViewById(R.id.iv_select_icon);
            iv_my_credit = (ImageView) groupView.findViewById(R.id.iv_my_credit);
            tv_my_credit = (TextView) groupView.findViewById(R.id.tv_my_credit);
        }
    }

    /**
     * Holds the thirteen text fields of one detail row, found once when the row layout is
     * inflated.
     */
    class ChildViewHolder {
        TextView tv_detail_name;
        TextView tv_detail_qs;
        TextView tv_detail_xmbh;
        TextView tv_detail_xfjb;
        TextView tv_detail_xmlb;
        TextView tv_detail_xk;
        TextView tv_detail_jbfs;
        TextView tv_detail_xf;
        TextView tv_detail_xs;
        TextView tv_detail_shzt;
        TextView tv_detail_zsbh;
        TextView tv_detail_js;
        TextView tv_detail_sfsj;

        public View getView() {
            View childView = View.inflate(context, R.layout.mycredit_detail_child, null);
            setView(childView);
            return childView;
        }

        private void setView(View childView) {
            tv_detail_name = (TextView) childView.findViewById(R.id.tv_detail_name);//项目名称
            tv_detail_qs = (TextView) childView.findViewById(R.id.tv_detail_qs);//项目期数
            tv_detail_xmbh = (TextView) childView.findViewById(R.id.tv_detail_xmbh);//项目编号
            tv_detail_xfjb = (TextView) childView.findViewById(R.id.tv_detail_xfjb);//学分级别
            tv_detail_xmlb = (TextView) childView.findViewById(R.id.tv_detail_xmlb);//项目类别
            tv_detail_xk = (TextView) childView.findViewById(R.id.tv_detail_xk);//学科
            tv_detail_jbfs = (TextView) childView.findViewById(R.id.tv_detail_jbfs);//举办方式
            tv_detail_xf = (TextView) childView.findViewById(R.id.tv_detail_xf);//学分
            tv_detail_xs = (TextView) childView.findViewById(R.id.tv_detail_xs);//学时
            tv_detail_shzt = (TextView) childView.findViewById(R.id.tv_detail_shzt);//审核状态
            tv_detail_zsbh = (TextView) childView.findViewById(R.id.tv_detail_zsbh);//证书编号
            tv_detail_js = (TextView) childView.findViewById(R.id.tv_detail_js);//角色
            tv_detail_sfsj = (TextView) childView.findViewById(R.id.tv_detail_sfsj);//受教时间
        }

    }
}
