/*
 * Binds CreditFragment's two rows. The constructor finds each required view in source, casts it
 * and stores it in the fragment's field, then attaches a debouncing listener that calls myCredit
 * or creditYZQK. unbind clears those fields and listeners and may run only once.
 */
package com.example.yhbj.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yhbj.cme.R;

public class CreditFragment_ViewBinding implements Unbinder {
  private CreditFragment target;

  /**
   * Kept so that unbind can detach the click listeners after the fragment's fields are nulled.
   */
  private View wdxfClickView;
  private View yzqkClickView;

  @UiThread
  public CreditFragment_ViewBinding(final CreditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming both the field and the method in its
    // message.
    view = Utils.findRequiredView(source, R.id.rl_credit_wdxf, "field 'rl_credit_wdxf' and method 'myCredit'");
    target.rl_credit_wdxf = Utils.castView(view, R.id.rl_credit_wdxf, "field 'rl_credit_wdxf'", RelativeLayout.class);
    wdxfClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCredit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_credit_yzqk, "field 'rl_credit_yzqk' and method 'creditYZQK'");
    target.rl_credit_yzqk = Utils.castView(view, R.id.rl_credit_yzqk, "field 'rl_credit_yzqk'", RelativeLayout.class);
    yzqkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.creditYZQK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_credit_wdxf = null;
    target.rl_credit_yzqk = null;

    wdxfClickView.setOnClickListener(null);
    wdxfClickView = null;
    yzqkClickView.setOnClickListener(null);
    yzqkClickView = null;
  }
}
