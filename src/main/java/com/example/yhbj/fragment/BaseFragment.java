/*
 * Wraps each subclass's view in a shared page with a title bar and a content area. onCreateView
 * sets mContext, inflates fragment_base and calls initView, which finds the title views and then
 * asks the subclass for getContentView. It binds ButterKnife to that view, runs the initChildView
 * hook and adds the view below the title bar. The class also offers message dialogs and a dialog
 * that renders a response body as a page. The binding is released in onDestroy.
 */
package com.example.yhbj.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.yhbj.cme.R;
import com.example.yhbj.nohttp.WebDialog;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;
import com.yolanda.nohttp.tools.HeaderParser;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	private TextView tv_title;
	private TextView tv_right;
	/**
	 * Set from getActivity at the start of onCreateView, before getContentView runs, so subclasses
	 * can inflate with it there.
	 */
	protected Context mContext;
	private View fl_titlebar;
	private LinearLayout ll_fragment_content;
	private RelativeLayout rl_loading;
	private RelativeLayout rl_dy;
	/**
	 * Stays null when getContentView returns null, which is why onDestroy checks it before
	 * unbinding.
	 */
	private Unbinder bind;
	public abstract View getContentView();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_base, null);
		initView(rootView);
		setOnClickListener();// 设置点击监听
		return rootView;
	}

	/**
	 * Works only after onCreateView has run initView, because tv_title is null before that;
	 * subclasses may call it from getContentView because tv_title is found first.
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}


	public void setTitleBar(int visibility) {
		fl_titlebar.setVisibility(visibility);
	}

	public void setDy(int visibility) {
		rl_dy.setVisibility(visibility);
	}

	private void initView(View rootView) {
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		ll_fragment_content = (LinearLayout) rootView
				.findViewById(R.id.ll_fragment_content);
		fl_titlebar = rootView.findViewById(R.id.fl_fragment_titlebar);
		rl_dy = (RelativeLayout) rootView.findViewById(R.id.rl_dy);
		// Called only after tv_title, fl_titlebar and rl_dy are found, so the subclass can call
		// setTitle, setTitleBar or setDy while it builds its view.
		View contentView = getContentView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// A null content view leaves the content area empty, skips binding and initChildView, and
		// does not recolor the title bar.
		if (null != contentView) {
			bind = ButterKnife.bind(this, contentView);
			fl_titlebar.setBackgroundColor(Color.parseColor("#42B8FC"));
			initChildView(contentView);
			ll_fragment_content.addView(contentView, params);
		}
	}

	protected void initChildView(View contentView) {

	}

	/**
	 * The fragment's root view; throws when called before onCreateView or after onDestroyView.
	 */
	public View requireView() {
		View view = getView();
		if (view == null) {
			throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
		}
		return view;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// getView is null before onCreateView, so visibility changes only once the root exists;
		// the call still reaches super either way.
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
		super.setMenuVisibility(menuVisible);
	}

	private void setOnClickListener() {
		// Clicks on rl_dy reach onClick below, which does nothing unless a subclass overrides it.
		rl_dy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 显示对话框，仅提供一个按钮，用于确认内容
	 * 
	 * @param titleId
	 *            标题内容的资源ID
	 * @param messageId
	 *            提示信息的资源ID
	 */
	public void showMessageDialog(int titleId, int messageId) {
		// Each overload resolves resource ids with getText and ends in the CharSequence,
		// CharSequence version, so only that one builds the dialog.
		showMessageDialog(getText(titleId), getText(messageId));
	}

	/**
	 * 显示对话框，仅提供一个按钮，用于确认内容
	 * 
	 * @param titleId
	 *            标题内容的资源ID
	 * @param message
	 *            提示信息
	 */
	public void showMessageDialog(int titleId, CharSequence message) {
		showMessageDialog(getText(titleId), message);
	}

	/**
	 * 显示对话框，仅提供一个按钮，用于确认内容
	 * 
	 * @param title
	 *            标题内容
	 * @param messageId
	 *            提示信息的资源ID
	 */
	public void showMessageDialog(CharSequence title, int messageId) {
		showMessageDialog(title, getText(messageId));
	}

	/**
	 * 显示对话框，仅提供一个按钮，用于确认内容
	 * 
	 * @param title
	 *            标题内容
	 * @param message
	 *            提示信息
	 */
	public void showMessageDialog(CharSequence title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.know,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * 显示下载的服务器数据，是一个网页内容
	 * 
	 * @param response
	 */
	public void showWebDialog(Response<?> response) {
		// Decodes the raw bytes using the response's own headers, then reads the charset from
		// Content-Type separately, falling back to utf-8, for the web view.
		String webString = StringRequest.parseResponseString(response.url(),
				response.getHeaders(), response.getByteArray());
		WebDialog webDialog = new WebDialog(getContext());
		String contentType = response.getHeaders().getContentType();
		String encoding = HeaderParser.parseHeadValue(contentType, "charset",
				"utf-8");
		webDialog.loadUrl(webString, contentType, encoding);
		webDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != bind) {
			bind.unbind();
		}
	}

}
