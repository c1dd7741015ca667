/*
 * Shows one news column as a pull-to-refresh list with load-more at the bottom, set up from the
 * id, name and type fragment arguments. The column name picks one of three request builders. Each
 * request carries a what code (0 notice refresh, 1 other refresh, 2 other load-more, 3 notice
 * load-more), and that code comes back through onSucceed or onFailed. resolveData parses the reply
 * by that code, replaces or appends rows in listViewData, tells the adapter, and stops the
 * matching spinner. startPage holds the paging position between calls: a row offset for most
 * columns and a page index for the notice columns.
 */
package com.example.yhbj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.example.yhbj.adapter.NewsAdapter;
import com.example.yhbj.api.Connect;
import com.example.yhbj.cme.NewsContentActivity;
import com.example.yhbj.cme.R;
import com.example.yhbj.entity.News;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.GsonUtil;
import com.example.yhbj.view.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener,HttpListener<String> {
	public final static String ARG_ID = "id";
	public final static String NAME = "name";
	public final static String ARG_TYPE = "type";
	private String newId,name,type;
	private RequestManager glideRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null when no arguments were set, so this fragment must be created
		// with a bundle. name decides the request type in onRefresh and onLoad, and it is also
		// passed to the adapter.
		newId = getArguments().getString(ARG_ID);
		type = getArguments().getString(ARG_TYPE);
		name = getArguments().getString(NAME);
		// Image requests are tied to the host activity, so the adapter's image loads follow that
		// activity's lifecycle.
		glideRequest = Glide.with(getActivity());
	}

	/**
	 * Rows handed to NewsAdapter when it is built; resolveData and onFailed change this list and
	 * then notify the adapter.
	 */
	private List<News> listViewData = new ArrayList<>();
	@BindView(R.id.lv_news)
	ListView lv_news;
	@BindView(R.id.swipe_container)
	RefreshLayout swipeLayout;
	private NewsAdapter adapter;
	private boolean flag = false;
	/**
	 * For the notice columns this counts pages: 0 after a refresh, plus one before each load-more,
	 * minus one when that load fails. For the other columns it is set to the row count before each
	 * load-more, so with 15 rows shown the request sends start=15 and num=15.
	 */
	private int startPage = 0;
	private boolean isLoad = false;
	
	@Override
	public View getContentView() {
		View view = View.inflate(mContext, R.layout.fragment_news, null);
		setTitleBar(View.GONE);
		return view;
	}
	
	@Override
	protected void initChildView(View view) {
		super.initChildView(view);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		swipeLayout.setColorSchemeResources(R.color.title_backgroud,
				R.color.title_backgroud,R.color.title_backgroud, R.color.title_backgroud);
		View headView = LayoutInflater.from(mContext).inflate(R.layout.lv_news_head, null);
		// The header takes list position 0, so data row i sits at list position i+1.
		lv_news.addHeaderView(headView);
		adapter = new NewsAdapter(listViewData,name,getActivity(), glideRequest);
		lv_news.setAdapter(adapter);
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				try{
					Intent intent = new Intent(getActivity(),NewsContentActivity.class);
					// Subtracting one undoes the header offset. Tapping the header gives index -1;
					// the exception that follows is swallowed by the catch, so nothing opens.
					intent.putExtra("url", listViewData.get(i-1).getWebAddress());
					startActivity(intent);
				}catch (Exception e){}
			}
		});
		// The Thread object is used only as a Runnable; its run() executes on the UI thread when
		// the layout's message queue reaches it, after view setup has finished.
		swipeLayout.post(new Thread(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(true);
				flag = true;
				onRefresh();
			}
		}));
	}
	
	@Override
	public void onLoad() {
		// Column names are matched exactly. Any name other than these four uses the generic
		// request with id and type.
		if("最新资讯".equals(name)){
			swipeLayout.setLoading(true);
			startPage = listViewData.size();
			getZXZXData(Connect.GET_NEWS_INFO,false,startPage,15,2);
		}else if("通知公告".equals(name)||"举办公告".equals(name)||"项目公布".equals(name)) {
			swipeLayout.setLoading(true);
			startPage++;
			getYNData(false,newId,15,startPage,3);
		}else {
			swipeLayout.setLoading(true);
			startPage = listViewData.size();
			getOtherData(Connect.GET_NEWS_INFO, false, newId, startPage, 15, type, 2);
		}

	}
	
	@Override
	public void onRefresh() {
		// Every branch restarts at 0. The old rows stay on screen until resolveData handles the
		// reply, or until onFailed clears them.
		if("最新资讯".equals(name)){
			startPage = 0;
			getZXZXData(Connect.GET_NEWS_INFO,false,startPage,15,1);
		}else  if("通知公告".equals(name)||"举办公告".equals(name)||"项目公布".equals(name)){
			startPage = 0;
			getYNData(false,newId,15,startPage,0);
		}else {
			startPage = 0;
			getOtherData(Connect.GET_NEWS_INFO, false, newId, startPage, 15, type, 1);
		}
	}
	
	//通知公告获取数据
	private void getYNData(boolean isLoading, String id, int pageSize, int pageIndex, int what) {
		// Notice columns use their own endpoint, paged by PageSize and pageIndex instead of the
		// start/num offsets that the other two builders send.
		Request<String> request = NoHttp.createStringRequest(Connect.APP_NEWS, RequestMethod.GET);
		request.add("typeId", id);
		request.add("PageSize", pageSize);
		request.add("pageIndex", pageIndex);
		// All three builders hand the request to the shared CallServer with this fragment as
		// listener. The what value returns unchanged in the callback and picks the branch in
		// resolveData; the callers here always pass false for isLoading.
		CallServer.getRequestInstance().add(this, what, request, this, true, isLoading);
	}
	//最新资讯获取的数据
	private void getZXZXData(String url,boolean isLoading,int start,int num,int what) {
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
		request.add("start", start);
		request.add("num", num);
		request.add("source", "cme");
		CallServer.getRequestInstance().add(this,what, request, this, true, isLoading);
	}
	//其他获取的数据
	private void getOtherData(String url, boolean isLoading,String id,int start,int num,String type,int what) {
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
		request.add("id", id);
		request.add("start", start);
		request.add("num", num);
		request.add("type", type);
		request.add("source", "cme");
		CallServer.getRequestInstance().add(this,what, request, this, true, isLoading);
	}
	//请求成功 解析数据
	@Override
	public void onSucceed(int what, Response<String> response) {
		try {
			// A parse error is printed. The spinner may already have been stopped, and a refresh
			// may already have emptied the list, which the list view is then told of. A failed
			// notice page is asked for again by the next load-more.
			resolveData(what, response.get());
		} catch (Exception e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			if (what == 3) {
				startPage--;
			}
		}
	}
	
	//数据请求失败 显示失败信息
	@Override
	public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
		// A failed refresh empties the list. A failed load-more keeps the rows already shown, stops
		// the footer loader, and leaves a notice column's page index where the next load-more asks
		// for the failed page again.
		if(what==0 || what==1){
			listViewData.clear();
			adapter.notifyDataSetChanged();
			swipeLayout.setRefreshing(false);
		}else {
			swipeLayout.setLoading(false);
			if (what == 3) {
				startPage--;
			}
		}
		MyToast.showToast(getActivity(),"请求超时，网络不好或者服务器不稳定。",R.mipmap.ic_info);
	}
	
	/**
	 * Dispatches on what; any other code matches no case and leaves the list and spinners as they
	 * are. Malformed JSON throws, and onSucceed catches it.
	 */
	private void resolveData(int what, String s) throws Exception{
		JSONObject jo;
		JSONArray json;
		int state;
		String msg = null;
		switch (what) {
		case 0:        //通知公告-刷新
            // The spinner is stopped before parsing, so a malformed reply still ends the refresh.
            swipeLayout.setRefreshing(false);
			jo = new JSONObject(s);
			// Notice replies are an object. State 1 is success and state 2 is failure; msg holds
			// the server text, and RowCount decides whether data is parsed into a News list with
			// Gson.
			state = jo.optInt("state");
			msg = jo.optString("msg");
			if(state == 1){          //成功
				if(jo.optInt("RowCount") > 0){    //数据列表不为空
					List<News> newsList = GsonUtil.json2List(jo.optString("data"), new TypeToken<List<News>>() {
					}.getType());
					listViewData.clear();
					listViewData.addAll(newsList);
				}else{
					// With no rows the previous list is kept and the server message is shown. Case
					// 1, by contrast, clears the list first.
					MyToast.showToast(getActivity(),msg,R.mipmap.ic_info);
				}
			}else if(state == 2){    //失败
				MyToast.showToast(getActivity(),msg,R.mipmap.ic_info);
			}
			adapter.notifyDataSetChanged();
			break;
		case 1:      //最新资讯及其他-刷新
			// Cleared before parsing, so a refresh that returns an empty array shows an empty
			// list.
			listViewData.clear();
			swipeLayout.setRefreshing(false);
			json = new JSONArray(s);
			// Each array element maps newsTitle, description, publishTime, informationUrl and
			// image onto a News. optString gives an empty string for a missing key, so absent
			// fields become "" rather than null.
			for (int i = 0; i < json.length(); i++) {
				News news = new News();
				JSONObject jo1 = json.getJSONObject(i);
				news.setTitle(jo1.optString("newsTitle"));
				news.setSubview(jo1.optString("description"));
				news.setDate(jo1.optString("publishTime"));
				news.setWebAddress(jo1.optString("informationUrl"));
				news.setPhoto(jo1.optString("image"));
				listViewData.add(news);
			}
			adapter.notifyDataSetChanged();
			break;
		case 2:     //最新资讯及其他-加载
			// Load-more for the offset-paged columns appends rows. An empty array adds nothing and
			// shows no message; the footer just stops.
			swipeLayout.setLoading(false);
			json = new JSONArray(s);
			for (int i = 0; i < json.length(); i++) {
				News news = new News();
				JSONObject jo2 = json.getJSONObject(i);
				news.setTitle(jo2.optString("newsTitle"));
				news.setSubview(jo2.optString("description"));
				news.setDate(jo2.optString("publishTime"));
				news.setWebAddress(jo2.optString("informationUrl"));
				news.setPhoto(jo2.optString("image"));
				listViewData.add(news);
			}
			adapter.notifyDataSetChanged();
			break;
		case 3:
			swipeLayout.setLoading(false);
			jo = new JSONObject(s);
			state = jo.optInt("state");
			msg = jo.optString("msg");
			if(state == 1){          //成功
				if(jo.optInt("RowCount") > 0){    //数据列表不为空
					List<News> newsList = GsonUtil.json2List(jo.optString("data"), new TypeToken<List<News>>() {
					}.getType());
					// New rows go after the existing ones; the page index was already moved
					// forward in onLoad.
					listViewData.addAll(newsList);
				}else{
					// An empty page and state 2 both show the all-loaded toast. startPage is not
					// stepped back here, so the next load-more asks for the page after this one.
					MyToast.showToast(getActivity(),"数据已加载全部",R.mipmap.ic_info);
				}
			}else if(state == 2){    //失败
				MyToast.showToast(getActivity(),"数据已加载全部",R.mipmap.ic_info);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
