/*
 * Looks up MyCreditActivity's expandable list and RefreshLayout by id and stores them in its
 * fields, and unbind() sets both fields back to null. The one-argument constructor searches the
 * activity's whole window, so the activity's content must already be set when it runs.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yhbj.view.RefreshLayout;

public class MyCreditActivity_ViewBinding implements Unbinder {
  private MyCreditActivity target;

  @UiThread
  public MyCreditActivity_ViewBinding(MyCreditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCreditActivity_ViewBinding(MyCreditActivity target, View source) {
    this.target = target;

    target.el_my_credit_list = Utils.findRequiredViewAsType(source, R.id.el_my_credit_list, "field 'el_my_credit_list'", ExpandableListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCreditActivity target = this.target;
    // target is cleared on the first call, so calling unbind() a second time fails here rather
    // than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.el_my_credit_list = null;
    target.swipeLayout = null;
  }
}
