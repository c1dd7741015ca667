/*
 * Binds EditMobileActivity's text field and save button, and routes button clicks through a
 * debouncing listener to updateMobile. The button view is kept in a field so unbind can detach
 * that listener. unbind nulls the fields and the target, and throws if called again.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditMobileActivity_ViewBinding implements Unbinder {
  private EditMobileActivity target;

  private View view2131296306;

  @UiThread
  public EditMobileActivity_ViewBinding(EditMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMobileActivity_ViewBinding(final EditMobileActivity target, View source) {
    this.target = target;

    View view;
    target.et_regist_mobile = Utils.findRequiredViewAsType(source, R.id.et_regist_mobile, "field 'et_regist_mobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_save_mobile, "field 'bt_save_mobile' and method 'updateMobile'");
    target.bt_save_mobile = Utils.castView(view, R.id.bt_save_mobile, "field 'bt_save_mobile'", Button.class);
    view2131296306 = view;
    // The debouncing listener drops extra clicks that arrive during the same frame, so rapid taps
    // submit the number only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateMobile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_regist_mobile = null;
    target.bt_save_mobile = null;

    // Detaching the listener stops the view from calling into the activity after unbinding.
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
  }
}
