/*
 * Connects RegisteActivity's annotated fields to views in its layout and routes clicks on three of
 * them to the activity's handlers. The constructor looks up each view by id, casts it and assigns
 * it to the activity field; for clickable views it also keeps the view so unbind can later remove
 * its listener. unbind must run once, after the constructor; it nulls every bound field and
 * detaches the three listeners.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisteActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws on this check.
   */
  private RegisteActivity target;

  /**
   * Kept only so unbind can remove the click listener on the register button.
   */
  private View registButtonView;

  private View zcjbView;

  private View zcView;

  @UiThread
  public RegisteActivity_ViewBinding(RegisteActivity target) {
    // With no source view given, lookups run against the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisteActivity_ViewBinding(final RegisteActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the id is absent or the view has
    // another type, instead of leaving the field null.
    target.et_regist_zjh = Utils.findRequiredViewAsType(source, R.id.et_regist_zjh, "field 'et_regist_zjh'", EditText.class);
    target.et_registe_name = Utils.findRequiredViewAsType(source, R.id.et_registe_name, "field 'et_registe_name'", EditText.class);
    target.et_registe_dw = Utils.findRequiredViewAsType(source, R.id.et_registe_dw, "field 'et_registe_dw'", EditText.class);
    target.et_regist_ks = Utils.findRequiredViewAsType(source, R.id.et_regist_ks, "field 'et_regist_ks'", EditText.class);
    target.tv_registe_zcjb = Utils.findRequiredViewAsType(source, R.id.tv_registe_zcjb, "field 'tv_registe_zcjb'", TextView.class);
    target.tv_regist_zc = Utils.findRequiredViewAsType(source, R.id.tv_regist_zc, "field 'tv_regist_zc'", TextView.class);
    target.et_regist_mobile = Utils.findRequiredViewAsType(source, R.id.et_regist_mobile, "field 'et_regist_mobile'", EditText.class);
    // The description text names both the field and the method, so a lookup error shows which
    // binding needs this view.
    view = Utils.findRequiredView(source, R.id.bt_regist_button, "field 'bt_regist_button' and method 'regist'");
    target.bt_regist_button = Utils.castView(view, R.id.bt_regist_button, "field 'bt_regist_button'", Button.class);
    registButtonView = view;
    // A debouncing listener drops clicks that come too quickly after one already handled, so a
    // double tap does not send the registration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to Button to match the handler's parameter type.
        target.regist(Utils.castParam(p0, "doClick", 0, "regist", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_regist_zcjb, "field 'rl_regist_zcjb' and method 'onClickZCJB'");
    target.rl_regist_zcjb = Utils.castView(view, R.id.rl_regist_zcjb, "field 'rl_regist_zcjb'", RelativeLayout.class);
    zcjbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickZCJB(Utils.castParam(p0, "doClick", 0, "onClickZCJB", 0, RelativeLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_regist_zc, "field 'rl_regist_zc' and method 'onClickZC'");
    target.rl_regist_zc = Utils.castView(view, R.id.rl_regist_zc, "field 'rl_regist_zc'", RelativeLayout.class);
    zcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickZC(Utils.castParam(p0, "doClick", 0, "onClickZC", 0, RelativeLayout.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisteActivity target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_regist_zjh = null;
    target.et_registe_name = null;
    target.et_registe_dw = null;
    target.et_regist_ks = null;
    target.tv_registe_zcjb = null;
    target.tv_regist_zc = null;
    target.et_regist_mobile = null;
    target.bt_regist_button = null;
    target.rl_regist_zcjb = null;
    target.rl_regist_zc = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity.
    registButtonView.setOnClickListener(null);
    registButtonView = null;
    zcjbView.setOnClickListener(null);
    zcjbView = null;
    zcView.setOnClickListener(null);
    zcView = null;
  }
}
