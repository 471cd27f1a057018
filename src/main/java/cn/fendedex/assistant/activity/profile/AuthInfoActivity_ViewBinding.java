/*
 * Connects AuthInfoActivity's annotated fields and click methods to views in its layout, and
 * undoes that on unbind. The constructor looks up each required id under a root view and stores it
 * in the activity. It wraps the two buttons' clicks so they call onClick_submit and
 * onClick_modify. unbind nulls those fields and removes the listeners, and it may run only once.
 */
package cn.fendedex.assistant.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class AuthInfoActivity_ViewBinding implements Unbinder {
  private AuthInfoActivity target;

  /**
   * Kept so unbind can still remove the listeners after the target's fields are cleared.
   */
  private View btnSubmitView;
  private View btnModifyView;

  @UiThread
  public AuthInfoActivity_ViewBinding(AuthInfoActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthInfoActivity_ViewBinding(final AuthInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or has the
    // wrong type.
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tvIdNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick_submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick_submit(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onClick_modify'");
    target.btnModify = Utils.castView(view, R.id.btn_modify, "field 'btnModify'", Button.class);
    btnModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick_modify(clicked);
      }
    });
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthInfoActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBankName = null;
    target.tvRealName = null;
    target.tvIdNum = null;
    target.btnSubmit = null;
    target.btnModify = null;
    target.llMain = null;

    // Removing the listeners breaks the reference from the views back to the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnModifyView.setOnClickListener(null);
    btnModifyView = null;
  }
}
