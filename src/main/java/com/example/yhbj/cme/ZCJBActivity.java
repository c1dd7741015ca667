/*
 * Lets the user pick either a professional-title level or a professional title from a list kept in
 * static fields of RegisteActivity, chosen by the int extra "flag" (0 for levels, 1 for titles).
 * Tapping an item writes that item's name and id into RegisteActivity's matching static fields and
 * closes the screen, so RegisteActivity must fill zcjbTitles or zcTitles before this screen is
 * launched.
 */
package com.example.yhbj.cme;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.example.yhbj.adapter.ZCAdapter;
import com.example.yhbj.entity.PersonTitle;
import com.example.yhbj.nohttp.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * @ClassName: ZCJBActivity 
 * @Description: 选择职称级别和职称
 *
 */

public class ZCJBActivity extends BaseActivity {

	private List<PersonTitle> personTitles;
	private String title;
	@BindView(R.id.lv_zc)
	ListView lv_zc;
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is read without a null check, so the launching Intent must carry an extras
		// bundle; a flag other than 0 or 1 leaves title and personTitles unset.
		flag = getIntent().getExtras().getInt("flag");
		if (flag == 0) {
			title = "职称级别";
			personTitles = RegisteActivity.zcjbTitles;
		} else if(flag == 1) {
			title = "职称";
			personTitles = RegisteActivity.zcTitles;
		}
		setTitle(title);
		init();
	}
	private void init() {
		ZCAdapter adapter = new ZCAdapter(personTitles,this);
		lv_zc.setAdapter(adapter);
		lv_zc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which,
					long id) {
				// The clicked position indexes the same static list that was handed to the adapter
				// in init, so that list must not change while this screen is open.
				if (flag == 0) {
					PersonTitle pt = RegisteActivity.zcjbTitles.get(which);
					RegisteActivity.zcjbName = pt.getTitle_name();
					RegisteActivity.zcjbId = pt.getTitle_id();
				} else if(flag == 1) {
					PersonTitle pt = RegisteActivity.zcTitles.get(which);
					RegisteActivity.zcName = pt.getTitle_name();
					RegisteActivity.zcId = pt.getTitle_id();
				}
				finish();
			}
		});
	}

	@Override
	public void clickLeftButton() {
		finish();
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.activity_zc, null);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page statistics are keyed by the title picked in onCreate, so onPageStart here and
		// onPageEnd in onPause report the same page name.
		MobclickAgent.onPageStart(title);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(title);
		MobclickAgent.onPause(this);
	}
}
