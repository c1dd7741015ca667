/*
 * Lists the user's training records, filtered by year and credit level and paged from the server.
 * onCreate wires pull-to-refresh and load-more and first asks for the year list (request what 0).
 * That reply's handler fills the year dropdown, selects the first year and level 0, and requests
 * page 0 (what 1). Changing either dropdown or pulling to refresh asks for page 0 again with what
 * 1, which replaces the list, while scrolling to the end asks for the next page with what 2, which
 * appends. The fields year, xfjbId and pageIndex hold the current filter and page between these
 * calls.
 */
package com.example.yhbj.cme;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.example.yhbj.adapter.MyPXRecordAdapter;
import com.example.yhbj.api.AppApplication;
import com.example.yhbj.api.Connect;
import com.example.yhbj.dropdown.ArrayDropdownAdapter;
import com.example.yhbj.dropdown.DropdownMenu;
import com.example.yhbj.dropdown.MenuManager;
import com.example.yhbj.dropdown.OnDropdownItemClickListener;
import com.example.yhbj.entity.PXRecord;
import com.example.yhbj.entity.PXRecordYear;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.nohttp.CallServer;
import com.example.yhbj.nohttp.HttpListener;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.GsonUtil;
import com.example.yhbj.util.PerferencesUtil;
import com.example.yhbj.view.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 培训记录
 * 
 */
public class PXRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener,HttpListener<JSONObject>{

	@BindView(R.id.dm_dropdown)
	DropdownMenu menu1;
	@BindView(R.id.dm_dropdown2)
	DropdownMenu menu2;
	@BindView(R.id.el_pxrecord_list)
	ExpandableListView el_pxrecord_list;
	@BindView(R.id.swipe_container)
	RefreshLayout swipeLayout;
	@BindView(R.id.ll_pxrecord_select)
	LinearLayout ll_pxrecord_select;
	@BindView(R.id.rl_data)
	RelativeLayout rl_data;
	/**
	 * Labels for the level dropdown; their positions are mapped to the ScoreLevel ids in
	 * setDropDown.
	 */
	final String[] LEVELS = new String[] { "全部", "I类学分", "II类学分", "自管学分" };
	private MyPXRecordAdapter mAdapter;
	private List<PXRecord> listViewData = new ArrayList<>();
	/**
	 * Zero-based page number sent as PageIndex; reset to 0 on any filter change or refresh and
	 * raised by one for each load-more.
	 */
	private int pageIndex = 0;
	private PerferencesUtil perferencesUtil;
	private PopupWindow popWindow;
	/**
	 * Filled from the year-list reply in server order; setDropDown needs it set and non-empty
	 * because it shows YEARS[0] as the title.
	 */
	private String[] YEARS;
	/**
	 * Null until the year-list reply arrives; its first four characters are parsed as the Year
	 * parameter, so they must be digits.
	 */
	private String year;// 选中的时间
	/**
	 * ScoreLevel id of the current level filter; 0 means all levels.
	 */
	private int xfjbId;// 选中的学分级别

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		perferencesUtil = PerferencesUtil.getinstance(this);
		setTitle("培训记录");
		// 设置监听器
		swipeLayout.setOnLoadListener(this);
		swipeLayout.setOnRefreshListener(this);
		// 设置进度条的颜色主题
		swipeLayout.setColorSchemeResources(R.color.title_backgroud, R.color.title_backgroud, R.color.title_backgroud,
				R.color.title_backgroud);
		// The year list must arrive before any record request, since year stays null until
		// onSucceed handles what 0.
		getData(false);
	}

	/**
	 * 获取下拉菜单列表数据
	 * 
	 * @param isProgres
	 */
	private void getData(boolean isProgres) {

		Request<JSONObject> requeset = NoHttp.createJsonObjectRequest(Connect.APP_GET_YEAR, RequestMethod.GET);
		// what 0 marks this as the year-list request when onSucceed and onFailed receive the
		// reply.
		CallServer.getRequestInstance().add(this, 0, requeset, this, true, isProgres, "正在加载，请耐心等待…");
	}

	/**
	 * 获取培训记录数据
	 * 
	 * @param isProgres
	 */
	private void getPXRecordData(boolean isProgres, int what, int Year, int ScoreLevel, int PageSize, int PageIndex) {
		// PersonID comes from the stored "userid" preference, or an empty string if none; what
		// picks how onSucceed treats the reply, 1 replacing the list and 2 appending to it.
		Request<JSONObject> requeset = NoHttp.createJsonObjectRequest(Connect.APP_PXJL, RequestMethod.GET);
		requeset.add("PersonID", perferencesUtil.getString("userid", ""));
		requeset.add("Year", Year);//年份
		requeset.add("ScoreLevel", ScoreLevel);//学分类别
		requeset.add("PageSize", PageSize);
		requeset.add("PageIndex", PageIndex);
		CallServer.getRequestInstance().add(this, what, requeset, this, true, isProgres, "正在加载，请耐心等待…");
	}

	/**
	 * 设置筛选年限与学分级别
	 */
	private void setDropDown() {
		menu1.setAdapter(new ArrayDropdownAdapter(getApplicationContext(), R.layout.dropdown_light_item_1line, YEARS));
		menu1.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		menu1.getListView().setDivider(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inset_divider));
		menu1.getListView().setDividerHeight(1);
		menu1.setTitle(YEARS[0]);
		menu1.setOnItemClickListener(new OnDropdownItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new year keeps the current level and starts again at page 0; for example, an
				// entry beginning "2016" sends Year=2016.
				year = YEARS[position];
				pageIndex = 0;
				getPXRecordData(true, 1, Integer.parseInt(year.substring(0, 4)), xfjbId, AppApplication.pageSize, pageIndex);
			}
		});
		menu2.setAdapter(new ArrayDropdownAdapter(getApplicationContext(), R.layout.dropdown_light_item_1line, LEVELS));
		menu2.getListView().setDivider(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inset_divider));
		menu2.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		menu2.setTitle(LEVELS[0]);
		menu2.setOnItemClickListener(new OnDropdownItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each case resets the page and stores xfjbId before requesting, so later
				// load-more and refresh calls keep this level; position 0 sends 0, and positions 1
				// to 3 send 759, 760 and 761.
				switch (position) {
				case 0:
					pageIndex = 0;
					xfjbId = 0;
					getPXRecordData(true, 1, Integer.parseInt(year.substring(0, 4)), xfjbId, AppApplication.pageSize, pageIndex);
					break;
				case 1:
					pageIndex = 0;
					xfjbId = 759;
					getPXRecordData(true, 1, Integer.parseInt(year.substring(0, 4)), 759, AppApplication.pageSize, pageIndex);
					break;
				case 2:
					pageIndex = 0;
					xfjbId = 760;
					getPXRecordData(true, 1, Integer.parseInt(year.substring(0, 4)), 760, AppApplication.pageSize, pageIndex);
					break;
				case 3:
					pageIndex = 0;
					xfjbId = 761;
					getPXRecordData(true, 1, Integer.parseInt(year.substring(0, 4)), 761, AppApplication.pageSize, pageIndex);
					break;
				}
			}
		});
		// 设置下拉单联组
		MenuManager.group(menu1, menu2);
	}

	@Override
	public void clickLeftButton() {
		finish();
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.activity_pxrecord, null);
	}

	/**
	 * Builds a new adapter over listViewData on every call and sets it on the list, so the list
	 * shows all accumulated rows after both replacing and appending.
	 */
	private void init() {
		mAdapter = new MyPXRecordAdapter(listViewData, this);
		el_pxrecord_list.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoad() {
		// The page is raised before the request; onFailed lowers it again when a what 2 request
		// fails.
		pageIndex++;
		getPXRecordData(false, 2, Integer.parseInt(year.substring(0, 4)), xfjbId, AppApplication.pageSize, pageIndex);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again at page 0 with the current filters. Without a year yet (the
		// year list failed) it asks for the year list again, which then loads the first year.
		if (year == null) {
			getData(false);
			return;
		}
		pageIndex = 0;
		getPXRecordData(false, 1, Integer.parseInt(year.substring(0, 4)), xfjbId, AppApplication.pageSize, pageIndex);
	}

	@Override
	public void onSucceed(int what, Response<JSONObject> response) {
		try {
			// state 1 is success and state 2 shows the server's msg; any other state only stops
			// the refresh indicator.
			if (what == 0) {
				swipeLayout.setRefreshing(false);
				JSONObject result = response.get();
				int state = result.optInt("state");
				String msg = result.optString("msg");
				if (state == 1) {
					ll_pxrecord_select.setVisibility(View.VISIBLE);
					List<PXRecordYear> yearList = GsonUtil.json2List(result.optString("data"),
							new TypeToken<List<PXRecordYear>>() {
							}.getType());
					List<String> strlist = new ArrayList<>();
					for (PXRecordYear recordYear : yearList) {
						strlist.add(recordYear.getYearName());
					}
					// The first year is preselected right after, so yearList is expected to hold
					// at least one entry.
					YEARS = strlist.toArray(new String[strlist.size()]);
					setDropDown();
					this.year = yearList.get(0).getYearName();
					this.xfjbId = 0;
					this.pageIndex = 0;
					getPXRecordData(true, 1, Integer.parseInt(year.substring(0, 4)), xfjbId, AppApplication.pageSize,
							pageIndex);
				} else if (state == 2) {
					MyToast.showToast(this, msg, R.mipmap.ic_info);
				}
			} else if (what == 1) {
				swipeLayout.setLoading(false);
				swipeLayout.setRefreshing(false);
				JSONObject result = response.get();
				int state = result.optInt("state");
				String msg = result.optString("msg");
				if (state == 1) {
					// A positive RowCount replaces listViewData with this page and shows the list;
					// otherwise the list is hidden, the rl_data view is shown and the data is
					// cleared.
					if (result.optInt("RowCount") > 0) {
						swipeLayout.setVisibility(View.VISIBLE);
						rl_data.setVisibility(View.GONE);
						listViewData.clear();
						ll_pxrecord_select.setVisibility(View.VISIBLE);
						List<PXRecord> listdata = GsonUtil.json2List(result.optString("data"),
								new TypeToken<List<PXRecord>>() {
								}.getType());
						listViewData.addAll(listdata);
						init();
					} else {
						swipeLayout.setVisibility(View.GONE);
						rl_data.setVisibility(View.VISIBLE);
						listViewData.clear();
						mAdapter.notifyDataSetChanged();
					}
				} else if (state == 2) {
					MyToast.showToast(this, msg, R.mipmap.ic_info);
				}
			} else if (what == 2) {
				swipeLayout.setLoading(false);
				swipeLayout.setRefreshing(false);
				JSONObject result = response.get();
				int state = result.optInt("state");
				String msg = result.optString("msg");
				if (state == 1) {
					// Load-more appends the page to listViewData; a positive RowCount with an
					// empty page only shows the no-more-records toast.
					if (result.optInt("RowCount") > 0) {
						swipeLayout.setVisibility(View.VISIBLE);
						rl_data.setVisibility(View.GONE);
						ll_pxrecord_select.setVisibility(View.VISIBLE);
						List<PXRecord> listdata = GsonUtil.json2List(result.optString("data"),
								new TypeToken<List<PXRecord>>() {
								}.getType());
						if (listdata.size() > 0) {
							listViewData.addAll(listdata);
							init();
						} else {
							MyToast.showToast(this, "没有更多的培训记录加载！", R.mipmap.ic_info);
						}
					} else {
						swipeLayout.setVisibility(View.GONE);
						rl_data.setVisibility(View.VISIBLE);
					}
				} else if (state == 2) {
					MyToast.showToast(this, msg, R.mipmap.ic_info);
				}
			}

		} catch (Exception e) {
		}
	}

	// 请求失败执行后方法
	@Override
	public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
		try {
			if (swipeLayout != null) {
				swipeLayout.setLoading(false);
				swipeLayout.setRefreshing(false);
			}
			// A failed load-more asks for the same page next time.
			if (what == 2) {
				pageIndex--;
			}
			MyToast.showToast(this, "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info);
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired across onResume and onPause under the same page
		// name.
		MobclickAgent.onPageStart("培训记录");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("培训记录");
		MobclickAgent.onPause(this);
	}
}
