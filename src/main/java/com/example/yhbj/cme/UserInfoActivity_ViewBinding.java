/*
 * Wires UserInfoActivity's bound fields and its two click handlers to views under a root, and
 * clears them in unbind. Each lookup is required, so a missing id or a wrong view type in the
 * layout fails in the constructor. Only the head row and the mobile row keep a view reference,
 * because only they have listeners that unbind must remove.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View view2131296600;

  private View view2131296599;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches from the decor view, so this must run after the activity has set its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_userinfo_head, "field 'rl_userinfo_head' and method 'myHead'");
    target.rl_userinfo_head = Utils.castView(view, R.id.rl_userinfo_head, "field 'rl_userinfo_head'", RelativeLayout.class);
    view2131296600 = view;
    // Clicks go through a debouncing listener and call the no-argument handler, so the clicked
    // view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myHead();
      }
    });
    // Text and image views are looked up and cast in one step and get no listener.
    target.iv_userinfo_head = Utils.findRequiredViewAsType(source, R.id.iv_userinfo_head, "field 'iv_userinfo_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_mobile, "field 'rl_user_mobile' and method 'updateMobile'");
    target.rl_user_mobile = Utils.castView(view, R.id.rl_user_mobile, "field 'rl_user_mobile'", RelativeLayout.class);
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateMobile();
      }
    });
    target.tv_my_mobile = Utils.findRequiredViewAsType(source, R.id.tv_my_mobile, "field 'tv_my_mobile'", TextView.class);
    target.tv_my_name = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_my_name'", TextView.class);
    target.tv_my_zjh = Utils.findRequiredViewAsType(source, R.id.tv_my_zjh, "field 'tv_my_zjh'", TextView.class);
    target.tv_my_dw = Utils.findRequiredViewAsType(source, R.id.tv_my_dw, "field 'tv_my_dw'", TextView.class);
    target.tv_my_ks = Utils.findRequiredViewAsType(source, R.id.tv_my_ks, "field 'tv_my_ks'", TextView.class);
    target.tv_my_zcjb = Utils.findRequiredViewAsType(source, R.id.tv_my_zcjb, "field 'tv_my_zcjb'", TextView.class);
    target.tv_my_zc = Utils.findRequiredViewAsType(source, R.id.tv_my_zc, "field 'tv_my_zc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_userinfo_head = null;
    target.iv_userinfo_head = null;
    target.rl_user_mobile = null;
    target.tv_my_mobile = null;
    target.tv_my_name = null;
    target.tv_my_zjh = null;
    target.tv_my_dw = null;
    target.tv_my_ks = null;
    target.tv_my_zcjb = null;
    target.tv_my_zc = null;

    // Detaching the listeners ends their hold on the activity, which the anonymous click classes
    // capture.
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
  }
}
