/*
 * Butter Knife view binding for ZCJBActivity: the constructor finds the required ListView lv_zc
 * under the given root, which defaults to the window's decor view, and assigns it. unbind nulls
 * that field, and a second unbind throws IllegalStateException.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZCJBActivity_ViewBinding implements Unbinder {
  private ZCJBActivity target;

  @UiThread
  public ZCJBActivity_ViewBinding(ZCJBActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZCJBActivity_ViewBinding(ZCJBActivity target, View source) {
    this.target = target;

    target.lv_zc = Utils.findRequiredViewAsType(source, R.id.lv_zc, "field 'lv_zc'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZCJBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_zc = null;
  }
}
