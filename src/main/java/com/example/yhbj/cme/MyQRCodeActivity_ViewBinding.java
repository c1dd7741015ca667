/*
 * Looks up MyQRCodeActivity's QR image, avatar image and countdown text by id and stores them in
 * its fields, and unbind() sets all three back to null. Each lookup throws if its id is missing or
 * holds a view of another type.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  private MyQRCodeActivity target;

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target) {
    // The window's decor view is used as the root, so the activity's content must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target, View source) {
    this.target = target;

    target.iv_my_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_my_qrcode, "field 'iv_my_qrcode'", ImageView.class);
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", ImageView.class);
    target.tv_my_qrcode_time = Utils.findRequiredViewAsType(source, R.id.tv_my_qrcode_time, "field 'tv_my_qrcode_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRCodeActivity target = this.target;
    // target is nulled on the first call, so a repeat call to unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_my_qrcode = null;
    target.iv_user = null;
    target.tv_my_qrcode_time = null;
  }
}
