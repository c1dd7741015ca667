/*
 * Connects LoginActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it in the
 * activity. For the four clickable views it also installs a DebouncingOnClickListener that calls
 * the matching activity method. Those four views are kept in fields here so that unbind can remove
 * their listeners and clear every bound field in the activity.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296583;

  private View view2131296429;

  private View view2131296479;

  private View view2131296718;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, starting from its decor view, for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found, and the given text names the field and
    // method in the message; castView throws if the view has a different type.
    view = Utils.findRequiredView(source, R.id.iv_login_zjh, "field 'iv_login_zjh' and method 'credentials'");
    target.iv_login_zjh = Utils.castView(view, R.id.iv_login_zjh, "field 'iv_login_zjh'", ImageView.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageView before handing it to credentials.
        target.credentials(Utils.castParam(p0, "doClick", 0, "credentials", 0, ImageView.class));
      }
    });
    target.iv_login_province = Utils.findRequiredViewAsType(source, R.id.iv_login_province, "field 'iv_login_province'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'login_button' and method 'login'");
    target.login_button = Utils.castView(view, R.id.login_button, "field 'login_button'", Button.class);
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(Utils.castParam(p0, "doClick", 0, "login", 0, Button.class));
      }
    });
    target.et_login_zjh = Utils.findRequiredViewAsType(source, R.id.et_login_zjh, "field 'et_login_zjh'", EditText.class);
    target.et_login_name = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'et_login_name'", EditText.class);
    target.tv_login_province = Utils.findRequiredViewAsType(source, R.id.tv_login_province, "field 'tv_login_province'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_registe, "field 'tv_login_registe' and method 'goRegist'");
    target.tv_login_registe = Utils.castView(view, R.id.tv_login_registe, "field 'tv_login_registe'", TextView.class);
    view2131296718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // goRegist takes no argument, so the clicked view is not passed on.
        target.goRegist();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_province, "field 'rl_login_province' and method 'provinceSelector'");
    target.rl_login_province = Utils.castView(view, R.id.rl_login_province, "field 'rl_login_province'", RelativeLayout.class);
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.provinceSelector(Utils.castParam(p0, "doClick", 0, "provinceSelector", 0, RelativeLayout.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_login_zjh = null;
    target.iv_login_province = null;
    target.login_button = null;
    target.et_login_zjh = null;
    target.et_login_name = null;
    target.tv_login_province = null;
    target.tv_login_registe = null;
    target.rl_login_province = null;

    // Removing the listeners means the views no longer reach the activity through their click
    // callbacks.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296718.setOnClickListener(null);
    view2131296718 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
  }
}
