/*
 * Wires SetActivity's views to its fields and click handlers, and undoes that wiring in unbind.
 * The constructor looks up each required view under the given root, casts it and stores it on the
 * activity. For the four clickable views it also keeps a private reference, so unbind can later
 * detach their listeners. The loading layout gets no listener and so has no reference. Build one
 * binding per activity after its layout is set, and call unbind exactly once.
 */
package com.example.yhbj.cme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  private View view2131296370;

  private View view2131296595;

  private View view2131296596;

  private View view2131296597;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Searches from the window's decor view, so the activity's content must already be in place or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.exit_button, "field 'exit_button' and method 'exitButton'");
    target.exit_button = Utils.castView(view, R.id.exit_button, "field 'exit_button'", Button.class);
    view2131296370 = view;
    // The debouncing listener forwards each click to the activity's handler, passing the clicked
    // view cast to that handler's parameter type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitButton(Utils.castParam(p0, "doClick", 0, "exitButton", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_gywm, "field 'rl_set_gywm' and method 'aboutMy'");
    target.rl_set_gywm = Utils.castView(view, R.id.rl_set_gywm, "field 'rl_set_gywm'", RelativeLayout.class);
    view2131296595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutMy(Utils.castParam(p0, "doClick", 0, "aboutMy", 0, RelativeLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_qchc, "field 'rl_set_qchc' and method 'qchcButton'");
    target.rl_set_qchc = Utils.castView(view, R.id.rl_set_qchc, "field 'rl_set_qchc'", RelativeLayout.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qchcButton(Utils.castParam(p0, "doClick", 0, "qchcButton", 0, RelativeLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_yjfk, "field 'rl_set_yjfk' and method 'yjfk'");
    target.rl_set_yjfk = Utils.castView(view, R.id.rl_set_yjfk, "field 'rl_set_yjfk'", RelativeLayout.class);
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yjfk(Utils.castParam(p0, "doClick", 0, "yjfk", 0, RelativeLayout.class));
      }
    });
    // Bound as a field only; no click handling is attached, so unbind has no listener to clear for
    // it.
    target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // A second call throws instead of clearing twice, because the first call drops the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exit_button = null;
    target.rl_set_gywm = null;
    target.rl_set_qchc = null;
    target.rl_set_yjfk = null;
    target.rl_loading = null;

    // Listeners are removed from the stored views so the anonymous click classes, which capture
    // the activity, no longer hang off those views.
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
  }
}
