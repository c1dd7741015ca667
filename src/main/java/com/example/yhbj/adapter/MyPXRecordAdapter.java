/*
 * Shows training records in an expandable list, one group per PXRecord. The header shows the
 * project name, the clock-in time and state, a cycling icon and an expand arrow. The single child
 * under it lists the same record's level, number, credits, hours, times and audit state. Both
 * views are inflated anew on each call, so no state carries over between binds.
 */
package com.example.yhbj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yhbj.api.AppApplication;
import com.example.yhbj.cme.R;
import com.example.yhbj.entity.PXRecord;

import java.util.List;

public class MyPXRecordAdapter extends BaseExpandableListAdapter {
    /**
     * Group n and its only child both read element n of this list.
     */
    private List<PXRecord> listViewData;
    private Context context;

    public MyPXRecordAdapter(List<PXRecord> listViewData, Context context) {
        this.listViewData = listViewData;
        this.context = context;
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = View.inflate(context, R.layout.pxrecord_expandable_child, null);
        TextView tvRecordXmjb = (TextView) childView.findViewById(R.id.tv_record_xmjb);//项目级别
        TextView tvRecordXmbh = (TextView) childView.findViewById(R.id.tv_record_xmbh);//项目编号
        TextView tvRecordXfjb = (TextView) childView.findViewById(R.id.tv_record_xfjb);//学分级别
        TextView tvRecordXf = (TextView) childView.findViewById(R.id.tv_record_xf);//学分
        TextView tvRecordXs = (TextView) childView.findViewById(R.id.tv_record_xs);//学时
        TextView tvRecordKqsj = (TextView) childView.findViewById(R.id.tv_record_kqsj);//考勤时间
        TextView tvRecordSfsj = (TextView) childView.findViewById(R.id.tv_record_sfsj);//受教时间
        TextView tvRecordShsj = (TextView) childView.findViewById(R.id.tv_record_shsj);//审核时间
        TextView tvRecordShzt = (TextView) childView.findViewById(R.id.tv_record_shzt);//审核状态
        TextView tvRecordXmmc = (TextView) childView.findViewById(R.id.tv_record_xmmc);//项目名称
        TextView tvRecordKqzt = (TextView) childView.findViewById(R.id.tv_record_kqzt);//考勤状态
        tvRecordXmmc.setText(listViewData.get(groupPosition).getProj_name());
        // The child's attendance status comes from getPunch_state, while the header's comes from
        // getPos_state.
        tvRecordKqzt.setText(listViewData.get(groupPosition).getPunch_state());
        tvRecordXmjb.setText(listViewData.get(groupPosition).getScoreTypeChild());
        tvRecordXmbh.setText(listViewData.get(groupPosition).getProj_no());
        tvRecordXfjb.setText(listViewData.get(groupPosition).getScoreLevel());
        // Score and period are joined with "" so setText receives text rather than an int resource
        // id.
        tvRecordXf.setText(listViewData.get(groupPosition).getScore() + "");
        tvRecordXs.setText(listViewData.get(groupPosition).getPeriod() + "");
        tvRecordKqsj.setText(listViewData.get(groupPosition).getPos_time());
        tvRecordSfsj.setText(listViewData.get(groupPosition).getStudy_date());
        String auditDate = listViewData.get(groupPosition).getAudit_date();//审核时间
        // A null or empty audit date shows as blank text; any other value is shown unchanged.
        if (TextUtils.isEmpty(auditDate)) {
            tvRecordShsj.setText("");
        } else {
            tvRecordShsj.setText(auditDate);
        }
        //审核状态
        tvRecordShzt.setText(listViewData.get(groupPosition).getStateName());
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at one, matching getChild, which returns the group's own record.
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
        // Builds a new header view on each call, showing the project name, clock-in time and
        // clock-in state.
        View groupView = View.inflate(context, R.layout.pxrecord_expandable_parent, null);
        ImageView ivSelectIcon = (ImageView) groupView.findViewById(R.id.iv_select_icon);
        ImageView ivMyPxrecord = (ImageView) groupView.findViewById(R.id.iv_my_pxrecord);
        TextView tvPxRecord = (TextView) groupView.findViewById(R.id.tv_px_record);
        TextView tvPxjlSksj = (TextView) groupView.findViewById(R.id.tv_pxjl_sksj);//考勤时间
        TextView tvPxjlSk = (TextView) groupView.findViewById(R.id.tv_pxjl_sk);//考勤状态
        tvPxRecord.setText(listViewData.get(groupPosition).getProj_name());
        tvPxjlSksj.setText(listViewData.get(groupPosition).getPos_time());
        tvPxjlSk.setText(listViewData.get(groupPosition).getPos_state());
        // Icons cycle every four groups, so group 6 uses index 2; myPXRecordIcon must hold at
        // least four entries.
        ivMyPxrecord.setImageResource(AppApplication.myPXRecordIcon[groupPosition % 4]);
        // The arrow points up while the group is open and down while it is closed.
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
}
