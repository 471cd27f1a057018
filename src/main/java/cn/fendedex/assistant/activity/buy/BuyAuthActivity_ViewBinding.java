/*
 * Connects BuyAuthActivity to its layout through ButterKnife. The constructor looks up each
 * required view under source, casts it into the matching activity field, and attaches click
 * listeners that call the activity's handler methods. Views that get a listener are also kept in
 * fields here so unbind can detach them. unbind clears the activity's view fields and those
 * listeners, and it can succeed only once.
 */
package cn.fendedex.assistant.activity.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class BuyAuthActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which also marks the binding as cleared.
   */
  private BuyAuthActivity target;

  /**
   * Views that received a click listener, held only so unbind can remove it. protocal_button and
   * btn_submit have no activity field, so these are the only references kept to them.
   */
  private View view2131231247;

  private View view2131232613;

  private View view2131232612;

  private View view2131232610;

  private View view2131232611;

  private View view2131230844;

  private View view2131232056;

  private View view2131230922;

  @UiThread
  public BuyAuthActivity_ViewBinding(BuyAuthActivity target) {
    // Searches from the window's decor view, so every id must already be in the content set by
    // setContentView. onCreate calls ButterKnife.bind only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyAuthActivity_ViewBinding(final BuyAuthActivity target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener.
    View view;
    // Throws if the id is missing from source or the view has another type; the description string
    // names the field in that error.
    target.layout_auth_phone = Utils.findRequiredViewAsType(source, R.id.layout_auth_phone, "field 'layout_auth_phone'", LinearLayout.class);
    target.layout_auth_sfz = Utils.findRequiredViewAsType(source, R.id.layout_auth_sfz, "field 'layout_auth_sfz'", LinearLayout.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_sms_code = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'et_sms_code'", EditText.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_user_id_num = Utils.findRequiredViewAsType(source, R.id.et_user_id_num, "field 'et_user_id_num'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_auth_code_button, "field 'get_auth_code_button' and method 'onclick_getCode'");
    target.get_auth_code_button = Utils.castView(view, R.id.get_auth_code_button, "field 'get_auth_code_button'", TextView.class);
    view2131231247 = view;
    // The debouncing listener filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_getCode();
      }
    });
    target.voice_tips_view = Utils.findRequiredViewAsType(source, R.id.voice_tips_view, "field 'voice_tips_view'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_change_voice, "field 'txt_change_voice' and method 'onclick_changeSmsVoice'");
    target.txt_change_voice = Utils.castView(view, R.id.txt_change_voice, "field 'txt_change_voice'", TextView.class);
    view2131232613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The voice and SMS links share one handler, and p0 is passed on so its id selects the
        // mode.
        target.onclick_changeSmsVoice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_sms, "field 'txt_change_sms' and method 'onclick_changeSmsVoice'");
    target.txt_change_sms = Utils.castView(view, R.id.txt_change_sms, "field 'txt_change_sms'", TextView.class);
    view2131232612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_changeSmsVoice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_auth_phone, "field 'txt_change_auth_phone' and method 'onclick_changeAuthType'");
    target.txt_change_auth_phone = Utils.castView(view, R.id.txt_change_auth_phone, "field 'txt_change_auth_phone'", TextView.class);
    view2131232610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both auth-type links go to one handler, which switches on the clicked view's id.
        target.onclick_changeAuthType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_auth_sfz, "field 'txt_change_auth_sfz' and method 'onclick_changeAuthType'");
    target.txt_change_auth_sfz = Utils.castView(view, R.id.txt_change_auth_sfz, "field 'txt_change_auth_sfz'", TextView.class);
    view2131232611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_changeAuthType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onclick_cancel'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_cancel();
      }
    });
    target.protocal_checkbox = Utils.findRequiredViewAsType(source, R.id.protocal_checkbox, "field 'protocal_checkbox'", CheckBox.class);
    // protocal_button is bound only for its click, with no activity field.
    view = Utils.findRequiredView(source, R.id.protocal_button, "method 'onclick_protocal'");
    view2131232056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_protocal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onclick_submit'");
    view2131230922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyAuthActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fields lets the activity release its view references.
    target.layout_auth_phone = null;
    target.layout_auth_sfz = null;
    target.et_phone = null;
    target.et_sms_code = null;
    target.et_user_name = null;
    target.et_user_id_num = null;
    target.get_auth_code_button = null;
    target.voice_tips_view = null;
    target.txt_change_voice = null;
    target.txt_change_sms = null;
    target.txt_change_auth_phone = null;
    target.txt_change_auth_sfz = null;
    target.btn_cancel = null;
    target.protocal_checkbox = null;

    // Each listener holds the target captured in the constructor, so removing them also drops
    // those references to the activity.
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131232613.setOnClickListener(null);
    view2131232613 = null;
    view2131232612.setOnClickListener(null);
    view2131232612 = null;
    view2131232610.setOnClickListener(null);
    view2131232610 = null;
    view2131232611.setOnClickListener(null);
    view2131232611 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131232056.setOnClickListener(null);
    view2131232056 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
  }
}
