/*
 * Binds one row per MyCredit into a list, reusing rows through a ViewHolder kept in each row's
 * tag. With isMaintenanceCost set, a row shows the payment way and whether the fee is paid.
 * Otherwise it shows the audit state and unit when AppManager.IS_YN is true, or the verification
 * state with a tappable row when it is false; both of these add the certificate number. Whenever
 * the list size changes, getView rescans all items for the longest label and shows it in every
 * row's tv_hint field.
 */
package com.example.yhbj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yhbj.cme.AppManager;
import com.example.yhbj.cme.LookOverCertificateWebActivity;
import com.example.yhbj.cme.R;
import com.example.yhbj.entity.MyCredit;
import com.example.yhbj.util.LogUtil;
import com.example.yhbj.util.ToastUtils;

import java.util.List;

public class CreditVerifyAdapter extends BaseAdapter {
    private List<MyCredit> listViewData;
    private Context context;
    /**
     * Fixed per adapter; picks the payment layout over the audit or verification layouts.
     */
    private boolean isMaintenanceCost;
    /**
     * List size at the last scan for temp; it starts at 0, so an empty list never triggers a scan.
     */
    private int dataSize;
    /**
     * Longest label found so far. It only grows, because each scan compares against the old value
     * and nothing resets it, even when the list shrinks.
     */
    private String temp = "";

    public CreditVerifyAdapter(List<MyCredit> listViewData, Context context, boolean isMaintenanceCost) {
        super();
        this.listViewData = listViewData;
        this.context = context;
        this.isMaintenanceCost = isMaintenanceCost;
    }

    @Override
    public int getCount() {
        return listViewData.size();
    }

    @Override
    public Object getItem(int position) {
        return listViewData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag; a new row is inflated and tagged
        // once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = holder.getView();
            convertView.setTag(holder);
        }

        final MyCredit m = listViewData.get(position);
        final String is_standards2 = m.getIs_standards2();
        final String check_state = m.getCheck_state();
        holder.tv_credit_verify.setText(m.getStandard_year() + "年");
        String certificate_number = m.getCertificate_number();
        String shenhezhuangtai;
        // The default icon; it switches to the ...1 drawable only for a paid fee, a passed audit
        // or a verified record.
        int icon = R.drawable.xuefenyanzhengqingkuang2;

        if (isMaintenanceCost) {
            holder.tv_audit_unit.setVisibility(View.GONE);
            shenhezhuangtai = "缴费方式：" + m.getPayWayName();
            holder.tv_credit_verify_state.setText(shenhezhuangtai);
            String str = "是否缴费：" + m.getHasPayName();
            // 如果缴费状态为 -1,并且缴费状态名称为空的话这设置为 “不需缴费”
            if (m.getHasPay() == -1 && TextUtils.isEmpty(m.getHasPayName())) {
                str = "是否缴费：不需缴费";
            }
            holder.tv_credit_verify_code.setText(str);
            // Only hasPay 1 gets the paid icon; -1 and other values keep the default.
            if (m.getHasPay() == 1) {
                icon = R.drawable.xuefenyanzhengqingkuang1;
            }


        } else {
            if (AppManager.IS_YN) {
                // The literal comes first in equals, so a null check_state simply misses the
                // match.
                if ("审验通过".equals(check_state)) {
                    icon = R.drawable.xuefenyanzhengqingkuang1;
                }
                if (!TextUtils.isEmpty(check_state)) {
                    shenhezhuangtai = "审验状态：" + check_state;
                } else {
                    shenhezhuangtai = "审验状态：未通过";
                }
                holder.tv_credit_verify_state.setText(shenhezhuangtai);
                // Made visible here because the payment layout hides this field.
                holder.tv_audit_unit.setVisibility(View.VISIBLE);
                String str;
                if (!TextUtils.isEmpty(m.getAudit_unit())) {
                    str = "审验部门：" + m.getAudit_unit();
                } else {
                    str = "审验部门：无";
                }
                holder.tv_audit_unit.setText(str);
            } else {
                if ("已验证".equals(is_standards2)) {
                    icon = R.drawable.xuefenyanzhengqingkuang1;
                }
                if (!TextUtils.isEmpty(is_standards2)) {
                    shenhezhuangtai = "验证情况：" + is_standards2;
                } else {
                    shenhezhuangtai = "验证情况：未验证";
                }
                holder.tv_credit_verify_state.setText(shenhezhuangtai);
                // Set on every bind, so a recycled row's listener always holds this position's
                // record.
                holder.rl_my_credit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("已验证".equals(is_standards2)) {
                            // The page opens only for a verified record that has a certificate
                            // number; it receives the year as text and false.
                            if (!TextUtils.isEmpty(m.getCertificate_number())) {
                                ToastUtils.showTestToast("打开H5界面");
                                LookOverCertificateWebActivity.start(context, m.getStandard_year() + "", false);
                            }
                        }
                    }
                });
            }
            // Runs in both audit and verification layouts, so an empty number reads as none rather
            // than a blank.
            if (TextUtils.isEmpty(certificate_number)) {
                certificate_number = "证书编号：无";
            } else {
                certificate_number = "证书编号：" + certificate_number;
            }
            holder.tv_credit_verify_code.setText(certificate_number);
        }
        holder.iv_credit_verify.setImageResource(icon);
        // The scan runs only when the size differs from the last one seen; replacing an item while
        // keeping the size leaves the old label in place.
        if (dataSize != listViewData.size()) {
            LogUtil.v("当前集合长度有变时才重新适配");
            dataSize = listViewData.size();
            for (MyCredit item : listViewData) {
                String tem;
                // The label per item follows the mode: payment way or audit unit when IS_YN is
                // true, otherwise the certificate number, even in payment mode. A null field is
                // concatenated as the text null.
                if (AppManager.IS_YN) {
                    if (isMaintenanceCost) {
                        tem = "缴费方式：" + item.getPayWayName();
                    } else {
                        tem = "审验部门：" + item.getAudit_unit();
                    }
                } else {
                    tem = "证书编号：" + item.getCertificate_number();
                }
                // Strict greater-than keeps the first of equal-length labels; with lengths 7, 9
                // and 9, the first 9-character label stays.
                if (tem.length() > temp.length()) {
                    temp = tem;
                }
            }
        }
        // Every row shows this same longest label, not its own value.
        holder.tv_hint.setText(temp);
        return convertView;
    }

    /**
     * Non-static, so it can use the adapter's context to inflate the row.
     */
    class ViewHolder {
        TextView tv_credit_verify;
        TextView tv_credit_verify_state;
        ImageView iv_credit_verify;
        TextView tv_credit_verify_code;
        TextView tv_audit_unit;
        TextView tv_hint;

        RelativeLayout rl_my_credit;

        public View getView() {
            // Inflated with no parent; setView then caches each child view once, so later binds
            // skip findViewById.
            View view = View.inflate(context, R.layout.creditverify_item, null);
            setView(view);
            return view;
        }

        private void setView(View view) {
            tv_credit_verify = (TextView) view.findViewById(R.id.tv_credit_verify);
            tv_credit_verify_state = (TextView) view.findViewById(R.id.tv_credit_verify_state);
            iv_credit_verify = (ImageView) view.findViewById(R.id.iv_credit_verify);
            tv_credit_verify_code = (TextView) view.findViewById(R.id.tv_credit_verify_code);
            tv_audit_unit = (TextView) view.findViewById(R.id.tv_audit_unit);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);
            rl_my_credit = (RelativeLayout) view.findViewById(R.id.rl_my_credit);
        }

    }
}
