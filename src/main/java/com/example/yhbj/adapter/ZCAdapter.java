/*
 * Shows one PersonTitle's title_name per row and treats a null list as empty.
 */
package com.example.yhbj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yhbj.cme.R;
import com.example.yhbj.entity.PersonTitle;

import java.util.List;

/**
 * 职称级别或职称的选择列表，每行显示 title_name。
 */
public class ZCAdapter extends BaseAdapter {
    private List<PersonTitle> listViewData;
    private Context context;

    public ZCAdapter(List<PersonTitle> listViewData, Context context) {
        this.listViewData = listViewData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never asked for a position in
        // that case.
        return listViewData == null ? 0 : listViewData.size();
    }

    @Override
    public Object getItem(int position) {
        return listViewData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no ViewHolder, each call looks up the TextView again; a recycled view is reused as
        // is because the row holds only this one text field.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zc, null);
        }
        TextView tv_zc_name = (TextView) convertView.findViewById(R.id.tv_zc_name);
        tv_zc_name.setText(listViewData.get(position).getTitle_name());
        return convertView;
    }
}
