/*
 * Binds Input360VcodeDialog's views to its fields and wires its clicks. The constructor looks up
 * each view by id in `source`, assigns the dialog field, and attaches a debouncing click listener
 * that calls the matching onclick_ method. The three view fields keep the clickable views so
 * unbind can detach their listeners and null every reference. The one-argument form searches the
 * dialog window's decor view, so it needs setContentView to have run first, as in the dialog's
 * onCreate.
 */
package cn.fendedex.assistant.activity.publish.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class Input360VcodeDialog_ViewBinding implements Unbinder {
  private Input360VcodeDialog target;

  private View view2131232524;

  private View view2131230844;

  private View view2131230898;

  @UiThread
  public Input360VcodeDialog_ViewBinding(Input360VcodeDialog target) {
    // Uses the dialog window's decor view as the search root for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Input360VcodeDialog_ViewBinding(final Input360VcodeDialog target, View source) {
    this.target = target;

    View view;
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
    // A view that both fills a field and has a click handler is looked up once, then cast to the
    // field's type.
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onclick_resend'");
    target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
    view2131232524 = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, which
    // limits duplicate resend taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_resend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onclick_cancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onclick_ok'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Input360VcodeDialog target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.etVcode = null;
    target.tvResend = null;
    target.btnCancel = null;
    target.btnOk = null;

    // Detaching the listeners stops later clicks from calling into the dialog after its fields are
    // cleared.
    view2131232524.setOnClickListener(null);
    view2131232524 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
  }
}
