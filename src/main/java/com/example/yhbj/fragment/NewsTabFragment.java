/*
 * Hosts the news tabs: a horizontal strip of text tabs above a lazy ViewPager, both built from the
 * stored channel rows with position 0, ordered by sort. Tapping a tab moves the pager; a page
 * change marks that tab and scrolls the strip to centre it. The subscription button downloads the
 * server's channel list, writes it to the channel table as position-1 rows and opens
 * ChannelActivity. Coming back with CHANNELRESULT, or receiving the change broadcast, rebuilds
 * both views from the table with the first tab selected.
 */
package com.example.yhbj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yhbj.adapter.NewsFragmentPagerAdapter;
import com.example.yhbj.api.Connect;
import com.example.yhbj.cme.ChannelActivity;
import com.example.yhbj.cme.R;
import com.example.yhbj.dao.ChannelDao;
import com.example.yhbj.entity.NewsCategory;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.BeanFactory;
import com.example.yhbj.util.ResourceUtil;
import com.example.yhbj.util.ScreenSizeUtil;
import com.example.yhbj.util.Util;
import com.example.yhbj.view.ColumnHorizontalScrollView;
import com.example.yhbj.view.LazyViewPager;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsTabFragment extends BaseFragment implements HttpListener<JSONArray> {
	/**
	 * Used both as the request code for ChannelActivity and as the result code that activity must
	 * return before the channels are reloaded.
	 */
	public static final int CHANNELRESULT = 10;
	/**
	 * 标签列表
	 */
	public List<NewsCategory> items;
	public List<NewsCategory> otherItems;
	/**
	 * 自定义HorizontalScrollView
	 */
	private ColumnHorizontalScrollView mNaviga_scroll;
	private LinearLayout mNavigation;
	private LazyViewPager mViewpager;
	/**
	 * 当前选中的栏目
	 */
	private int columnSelectIndex = 0;

	/**
	 * 屏幕宽度
	 */
	private int mScreenWidth = 0;
	private MyReciver reciver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If this fails, mScreenWidth stays 0, and selectTab then scrolls each tab's centre to
			// the strip's left edge instead of the screen's middle.
			mScreenWidth = ScreenSizeUtil.getScreenWidth(getActivity());
		}catch (Exception e){

		}

	}

	@Override
	public View getContentView() {
		View view = View.inflate(mContext, R.layout.fragment_news_tab, null);
		setTitle("资讯");
		setDy(View.VISIBLE);
		// findViews also runs initChannel, so the tabs and pages exist before the view is
		// returned.
		findViews(view);
		reciver = new MyReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.yhbj.cme.change");
		// The receiver is registered each time the view is built, and unregistered in
		// onDestroyView.
		getActivity().registerReceiver(reciver, filter);
		return view;
	}

	private void findViews(View view) {
		mNaviga_scroll = (ColumnHorizontalScrollView) view.findViewById(R.id.naviga_scroll);
		mNavigation = (LinearLayout) view.findViewById(R.id.naviga_view);
		mViewpager = (LazyViewPager) view.findViewById(R.id.viewpager);
		initChannel();
    }

	/*初始化栏目*/
	private void initChannel() {
		try{
			// Only rows whose position column is "0" become tabs; the position-1 rows written by
			// onSucceed are not shown here. An exception stops the rebuild at the step where it
			// happens and is ignored.
			items = BeanFactory.getInstance(ChannelDao.class,getActivity()).findPart(null, "position= ?", new String[]{"0"}, null, null, "sort");
			// The pager is built first, then the strip; setNavigation reads columnSelectIndex to
			// mark the selected tab.
			setViewPagerV(items);
			setNavigation(items);
		}catch (Exception e){
			
		}
	}

	/*接收栏目订阅后回传更改栏目*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==CHANNELRESULT && resultCode==CHANNELRESULT){
			// Selection goes back to the first tab because the rebuilt list may hold different
			// channels.
			columnSelectIndex = 0;
			initChannel();
		}
	}

	private void setNavigation(List<NewsCategory> items) throws Exception{
		int count = items.size();
		// Old tabs are removed first, so repeated rebuilds do not stack duplicate tabs.
		mNavigation.removeAllViews();
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView columnTextView = new TextView(getActivity());
			columnTextView.setBackgroundResource(R.drawable.selector_navigation_btn);
            columnTextView.setGravity(Gravity.CENTER);
            // Each tab's view id is its index; for example, the third channel gets id 2.
            columnTextView.setId(i);
            //padding是用户点击上下左右
            columnTextView.setPadding(25,20,25,20);
            columnTextView.setText(items.get(i).getValue());
            columnTextView.setTextColor(ResourceUtil.getColorStateList(R.color.top_category_scroll_text_color_day));
            columnTextView.setTextSize(15);

            if(columnSelectIndex == i){
				columnTextView.setSelected(true);
			}

			columnTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finds the tapped tab by identity among the strip's children, so its index i
                    // is the pager page to show.
                    for (int i = 0; i < mNavigation.getChildCount(); i++) {
                        View localView = mNavigation.getChildAt(i);
                        if (localView != v){
                        	localView.setSelected(false);
                        }else{
                      	    localView.setSelected(true);
                      	    mViewpager.setCurrentItem(i);
                        }
                    }
                }
            });
			mNavigation.addView(columnTextView, params);
		}
	}
	/**获取栏目fragment*/
	private void setViewPagerV(List<NewsCategory> items) throws Exception{
		// The adapter gets the same list as the strip. Tab clicks and selectTab both treat the tab
		// index and the page index as equal.
		mViewpager.setAdapter(new NewsFragmentPagerAdapter(getFragmentManager(), items));
		mViewpager.setOnPageChangeListener(new LazyViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

	}

	private void selectTab(int position) {

		columnSelectIndex = position;
        View view = mNavigation.getChildAt(position);
        int width = view.getMeasuredWidth();

        int left = view.getLeft();

        // Scrolls so the tab's centre lands at the screen's centre. For example, left 600, width
        // 120 and screen 1080 give 600 + 60 − 540 = 120; tabs near the start give negative values.
        int scrollX = left + width / 2 - mScreenWidth / 2;
        mNaviga_scroll.smoothScrollTo(scrollX, 0);//滚动条滑动到
        //判断是否选中
        for (int k = 0; k < mNavigation.getChildCount(); k++){
            View localView = mNavigation.getChildAt(k);
            localView.setSelected(k == position);
        }
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_dy:
				if(Util.isNetwork(getActivity())){
					getDYData();
				}else {
					MyToast.showToast(getActivity(),"好像没有网络连接哦",R.mipmap.ic_info);
				}
				break;
		}
	}
	/**
	 * 获取订阅的数据
	 */
	private void getDYData() {
		Request<JSONArray> request = NoHttp.createJsonArrayRequest(Connect.GET_DY,RequestMethod.GET);
		CallServer.getRequestInstance().add(this,0, request, this, true, true);

	}

	//获取订阅的数据成功回调
	@Override
	public void onSucceed(int what, Response<JSONArray> response) {
		NewsCategory dyBean = null;
		try {
			// deleteById is called with 1 and "position" before the downloaded channels are
			// written back with position 1.
			BeanFactory.getInstance(ChannelDao.class,getActivity()).deleteById(1, "position");
			JSONArray json = response.get();
			for (int i = 0; i < json.length(); i++){
				dyBean = new NewsCategory();
				JSONObject jo = json.getJSONObject(i);
				dyBean.setValue(jo.optString("shortValue"));
				dyBean.setType(jo.optString("type"));
				dyBean.setIsFixed(1);
				// sort follows the server's order, and every downloaded row is stored as fixed
				// with position 1.
				dyBean.setSort(i);
				dyBean.setPosition(1);
				dyBean.setKey(jo.optString("key"));
				dyBean.setIsFourFixed("1");
				// The 通知公告 channel is never inserted. A value already in the table under any
				// position is skipped, so repeated downloads add no duplicate values.
				if(!"通知公告".equals(jo.optString("shortValue"))){
					NewsCategory dy = (NewsCategory) BeanFactory.getInstance(ChannelDao.class, getActivity()).getByObject("value= ?", new String[]{dyBean.getValue()});
					if(dy == null){
						BeanFactory.getInstance(ChannelDao.class,getActivity()).insert(dyBean);
					}
				}
			}
			// Opened after any reply that parses, even an empty array; a JSONException skips it.
			startActivityForResult(new Intent(mContext, ChannelActivity.class), NewsTabFragment.CHANNELRESULT);
		} catch (JSONException e) {
			e.printStackTrace();
		}

    }

	//获取订阅的数据失败回调
	@Override
	public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
		MyToast.showToast(getActivity(),"请求超时，网络不好或者服务器不稳定。",R.mipmap.ic_info);
	}

	public class MyReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Applies the same reset and reload as onActivityResult, for changes announced by
			// broadcast.
			columnSelectIndex = 0;
			initChannel();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(reciver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so the time this screen is in
		// front is recorded.
		MobclickAgent.onPageStart("资讯");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("资讯");
	}
}
