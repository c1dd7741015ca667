/*
 * Looks up MyCreditTotalActivity's two total text views and three section layouts by id and stores
 * them in its fields, and unbind() sets all five back to null. The activity's init adds rows to
 * the three layouts, so it needs this binding to have run first.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyCreditTotalActivity_ViewBinding implements Unbinder {
  private MyCreditTotalActivity target;

  @UiThread
  public MyCreditTotalActivity_ViewBinding(MyCreditTotalActivity target) {
    // The decor view is the window's root, so any view in the activity's content can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCreditTotalActivity_ViewBinding(MyCreditTotalActivity target, View source) {
    this.target = target;

    target.tv_zxf = Utils.findRequiredViewAsType(source, R.id.tv_zxf, "field 'tv_zxf'", TextView.class);
    target.tv_zxs = Utils.findRequiredViewAsType(source, R.id.tv_zxs, "field 'tv_zxs'", TextView.class);
    target.ll_credit1 = Utils.findRequiredViewAsType(source, R.id.ll_credit1, "field 'll_credit1'", LinearLayout.class);
    target.ll_credit2 = Utils.findRequiredViewAsType(source, R.id.ll_credit2, "field 'll_credit2'", LinearLayout.class);
    target.ll_credit3 = Utils.findRequiredViewAsType(source, R.id.ll_credit3, "field 'll_credit3'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCreditTotalActivity target = this.target;
    // target was nulled by the first unbind(), so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_zxf = null;
    target.tv_zxs = null;
    target.ll_credit1 = null;
    target.ll_credit2 = null;
    target.ll_credit3 = null;
  }
}
