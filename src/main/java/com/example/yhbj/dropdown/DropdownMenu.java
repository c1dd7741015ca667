/*
 * Lays out a title and an arrow in a row and hangs a PopupWindow holding a ListView under it; a
 * click on the row toggles that popup. The arrow turns up in open() and back down only in the
 * popup's dismiss listener, so every way the popup closes resets it. Menus that MenuManager groups
 * share one list, which open() walks to close the others first.
 */
package com.example.yhbj.dropdown;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yhbj.cme.R;

import java.util.Collections;
import java.util.List;

/**
 * A title with an arrow; a tap opens the adapter's list below it, a second tap closes it. Picking
 * an item sets the title to adapter.getTitleString(position), closes the list and then calls the
 * OnDropdownItemClickListener. Menus grouped by MenuManager close each other when one opens.
 */
public class DropdownMenu extends LinearLayout {
	private final TextView titleView;
	private final ImageView arrowView;
	private final ListView listView;
	private final PopupWindow popupWindow;
	private DropdownAdapter adapter;
	private OnDropdownItemClickListener onItemClickListener;
	/**
	 * Starts as an empty list so open() can loop without a null check before MenuManager assigns a
	 * group; a shared group also holds this menu, hence the identity test in open().
	 */
	private List<DropdownMenu> group = Collections.emptyList();

	public DropdownMenu(Context context) {
		this(context, null);
	}

	public DropdownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 44 is in dp and is turned into pixels here; at a density of 3.0 the minimum height is
		// 132 px.
		setMinimumHeight(Math.round(44 * getResources().getDisplayMetrics().density));
		// With attachToRoot true the layout's children become children of this LinearLayout, which
		// is why findViewById below finds the title and the arrow.
		LayoutInflater.from(context).inflate(R.layout.view_dropdown_menu, this, true);
		titleView = (TextView) findViewById(R.id.dropdown_title);
		arrowView = (ImageView) findViewById(R.id.dropdown_arrow);

		// The list is not added to this view; it lives only inside the popup built below.
		listView = new ListView(context);
		listView.setBackgroundColor(ContextCompat.getColor(context, R.color.util_list_background));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A list adapter set through getListView() rather than setAdapter leaves this
				// field null, and then the title is left unchanged.
				if (adapter != null) {
					setTitle(adapter.getTitleString(position));
				}
				// Closing before the callback means the listener already sees isOpen() as false,
				// so it can open another menu or act on the choice without this popup in the way.
				close();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		// The last argument makes the popup not focusable, and the MATCH_PARENT width is replaced
		// by this view's width each time it opens.
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				ContextCompat.getColor(context, R.color.util_list_background)));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Any dismissal, whether through close(), the system or detaching, ends here, so
				// the arrow cannot stay pointing up after the list has gone.
				arrowView.setImageResource(R.drawable.down_arra);
			}
		});

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpen()) {
					close();
				} else {
					open();
				}
			}
		});
	}

	public void setAdapter(DropdownAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public ListView getListView() {
		return listView;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setOnItemClickListener(OnDropdownItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * Shows the list under the title, as wide as this view; the other menus of its group close.
	 */
	public void open() {
		// No window token means the view is not attached, and showAsDropDown needs an attached
		// anchor, so nothing is shown in that case.
		if (isOpen() || getWindowToken() == null) {
			return;
		}
		for (DropdownMenu menu : group) {
			if (menu != this) {
				menu.close();
			}
		}
		// The width is read again on every open so the list follows the current width of the title
		// bar.
		popupWindow.setWidth(getWidth());
		popupWindow.showAsDropDown(this);
		arrowView.setImageResource(R.drawable.up_arra);
	}

	public void close() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isOpen() {
		return popupWindow.isShowing();
	}

	/**
	 * MenuManager.group hands the same list to every menu of a group.
	 */
	void setGroup(List<DropdownMenu> group) {
		this.group = group;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The popup is dismissed before the view leaves its window, so it is never left showing
		// without its anchor.
		close();
		super.onDetachedFromWindow();
	}
}
