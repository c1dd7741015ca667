/*
 * Looks up MyCreditDetailActivity's expandable list and the rl_data layout by id and stores them
 * in its fields, and unbind() sets both back to null. Both lookups are required, so a layout that
 * lacks either id, or holds a view of another type, makes construction throw.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyCreditDetailActivity_ViewBinding implements Unbinder {
  private MyCreditDetailActivity target;

  @UiThread
  public MyCreditDetailActivity_ViewBinding(MyCreditDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCreditDetailActivity_ViewBinding(MyCreditDetailActivity target, View source) {
    this.target = target;

    target.el_my_credit_list = Utils.findRequiredViewAsType(source, R.id.el_my_credit_list, "field 'el_my_credit_list'", ExpandableListView.class);
    target.rl_data = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rl_data'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCreditDetailActivity target = this.target;
    // target was cleared on the first call, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.el_my_credit_list = null;
    target.rl_data = null;
  }
}
