/*
 * Binds a list of News items to ListView rows and reuses row views through a ViewHolder kept in
 * each row's tag. getView inflates item_news only when no recycled view is passed in. It always
 * fills the title, and fills the date, summary and photo only when they have content, so a row
 * with a missing field collapses instead of leaving blank space. Photos load through the Glide
 * RequestManager the caller passes in.
 */
package com.example.yhbj.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.example.yhbj.cme.R;
import com.example.yhbj.entity.News;

import java.util.List;

/**
 * 某一栏目的资讯列表：标题和日期，服务器给了图片、摘要的也显示。点击由 NewsFragment 处理。
 */
public class NewsAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show in the rows
     * after notifyDataSetChanged.
     */
    private List<News> listViewData;
    private Activity activity;
    private RequestManager glideRequest;

    public NewsAdapter(List<News> listViewData, String columnName, Activity activity, RequestManager glideRequest) {
        this.listViewData = listViewData;
        this.activity = activity;
        this.glideRequest = glideRequest;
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
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_news, null);
            holder = new ViewHolder();
            holder.iv_news_photo = (ImageView) convertView.findViewById(R.id.iv_news_photo);
            holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tv_news_subview = (TextView) convertView.findViewById(R.id.tv_news_subview);
            holder.tv_news_date = (TextView) convertView.findViewById(R.id.tv_news_date);
            convertView.setTag(holder);
        }
        News news = listViewData.get(position);
        holder.tv_news_title.setText(news.getTitle());
        setText(holder.tv_news_date, news.getDate());
        setText(holder.tv_news_subview, news.getSubview());
        // A recycled row may still have a load running, or an image shown, from an earlier item's
        // photo; clearing it before hiding keeps that image out of this row.
        if (TextUtils.isEmpty(news.getPhoto())) {
            Glide.clear(holder.iv_news_photo);
            holder.iv_news_photo.setVisibility(View.GONE);
        } else {
            holder.iv_news_photo.setVisibility(View.VISIBLE);
            glideRequest.load(news.getPhoto()).centerCrop().into(holder.iv_news_photo);
        }
        return convertView;
    }

    /**
     * 有内容才显示
     */
    private void setText(TextView textView, String text) {
        textView.setText(text);
        // Visibility is set on every call because a recycled row may have been hidden for a
        // previous item, and the text is set even when empty so no stale text stays behind.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    class ViewHolder {
        ImageView iv_news_photo;
        TextView tv_news_title;
        TextView tv_news_subview;
        TextView tv_news_date;
    }
}
