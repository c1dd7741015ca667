/*
 * Fills CreditVerifyActivity's four view fields by id, searching the activity's decor view when no
 * source view is given. Each lookup is required and fails with the quoted field name if the id is
 * missing or the view has another type. unbind nulls the fields and the target, so a second call
 * throws.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yhbj.view.RefreshLayout;

public class CreditVerifyActivity_ViewBinding implements Unbinder {
  private CreditVerifyActivity target;

  @UiThread
  public CreditVerifyActivity_ViewBinding(CreditVerifyActivity target) {
    // Delegates to the two-argument constructor with the window's root view, so binding must
    // happen after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditVerifyActivity_ViewBinding(CreditVerifyActivity target, View source) {
    this.target = target;

    target.lv_credit_verify = Utils.findRequiredViewAsType(source, R.id.lv_credit_verify, "field 'lv_credit_verify'", ListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", RefreshLayout.class);
    target.rl_data = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rl_data'", RelativeLayout.class);
    target.btPayTheFees = Utils.findRequiredViewAsType(source, R.id.bt_pay_the_fees, "field 'btPayTheFees'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_credit_verify = null;
    target.swipeLayout = null;
    target.rl_data = null;
    target.btPayTheFees = null;
  }
}
