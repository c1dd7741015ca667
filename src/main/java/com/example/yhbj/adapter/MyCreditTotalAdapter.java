/*
 * Backs a plain list of CreditTotal records, one row per element, using the creditverify_item
 * layout. Rows are recycled: the first getView for a row inflates the layout and stores a
 * ViewHolder in its tag, and later calls read that holder back.
 */
package com.example.yhbj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yhbj.cme.R;
import com.example.yhbj.entity.CreditTotal;

import java.util.List;

public class MyCreditTotalAdapter extends BaseAdapter {
    private List<CreditTotal> listViewData;
    private Context context;

    public MyCreditTotalAdapter(List<CreditTotal> listViewData, Context context) {
        this.listViewData = listViewData;
        this.context = context;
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
        ViewHolder viewHolder;
        // A non-null convertView is assumed to come from the else branch below, because the cast
        // of its tag to ViewHolder relies on it.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.creditverify_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_credit_verify = (TextView) convertView.findViewById(R.id.tv_credit_verify);//学分验证列表
            viewHolder.tv_credit_verify_state = (TextView) convertView.findViewById(R.id.tv_credit_verify_state);//状态
            viewHolder.iv_credit_verify = (ImageView) convertView.findViewById(R.id.iv_credit_verify);
            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    /**
     * Caches the row's two text views and one image, so they are found only once per inflated row.
     */
    class ViewHolder {
        TextView tv_credit_verify;//学分验证列表
        TextView tv_credit_verify_state;//状态
        ImageView iv_credit_verify;
    }
}
