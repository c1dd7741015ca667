/*
 * Binds PXRecordActivity's annotated view fields with Butter Knife. The constructor looks up each
 * id in the source view and casts the view to the field's type, and unbind clears those fields
 * again. findRequiredViewAsType throws when a view is missing or has the wrong type, naming the
 * field in its message.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yhbj.dropdown.DropdownMenu;
import com.example.yhbj.view.RefreshLayout;

public class PXRecordActivity_ViewBinding implements Unbinder {
  private PXRecordActivity target;

  @UiThread
  public PXRecordActivity_ViewBinding(PXRecordActivity target) {
    // Without an explicit source view, the window's decor view is searched, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PXRecordActivity_ViewBinding(PXRecordActivity target, View source) {
    this.target = target;

    target.menu1 = Utils.findRequiredViewAsType(source, R.id.dm_dropdown, "field 'menu1'", DropdownMenu.class);
    target.menu2 = Utils.findRequiredViewAsType(source, R.id.dm_dropdown2, "field 'menu2'", DropdownMenu.class);
    target.el_pxrecord_list = Utils.findRequiredViewAsType(source, R.id.el_pxrecord_list, "field 'el_pxrecord_list'", ExpandableListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", RefreshLayout.class);
    target.ll_pxrecord_select = Utils.findRequiredViewAsType(source, R.id.ll_pxrecord_select, "field 'll_pxrecord_select'", LinearLayout.class);
    target.rl_data = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rl_data'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PXRecordActivity target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menu1 = null;
    target.menu2 = null;
    target.el_pxrecord_list = null;
    target.swipeLayout = null;
    target.ll_pxrecord_select = null;
    target.rl_data = null;
  }
}
