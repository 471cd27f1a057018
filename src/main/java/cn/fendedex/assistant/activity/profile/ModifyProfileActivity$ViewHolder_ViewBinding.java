/*
 * Binds ModifyProfileActivity.ViewHolder to its layout. The constructor looks up each required
 * view under source, stores it in the matching holder field and attaches click listeners that
 * forward to the holder's onClick methods. unbind undoes all of this. The four clickable views are
 * also kept here so their listeners can be removed later. The order is construct first, unbind
 * once, because a second unbind fails after target has been cleared.
 */
package cn.fendedex.assistant.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ModifyProfileActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private ModifyProfileActivity.ViewHolder target;

  /**
   * Each of these four fields keeps one clickable view (img, birthday, position, submit) so unbind
   * can detach its listener without looking the view up again.
   */
  private View view2131231332;

  private View view2131230817;

  private View view2131232014;

  private View view2131232338;

  /**
   * Must run on the UI thread after the layout with all these ids is in place. A missing id or
   * wrong view type makes the lookup fail, and the quoted field description appears in the error.
   */
  @UiThread
  public ModifyProfileActivity$ViewHolder_ViewBinding(final ModifyProfileActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    // Views that also get a click handler are first found as plain View, so the same reference can
    // be cast into the field and also stored for unbinding.
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick_img'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", SimpleDraweeView.class);
    view2131231332 = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick, so the holder
    // method runs once per tap rather than once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_img();
      }
    });
    target.imgTip = Utils.findRequiredViewAsType(source, R.id.img_tip, "field 'imgTip'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
    target.sexRadioMale = Utils.findRequiredViewAsType(source, R.id.sex_radio_male, "field 'sexRadioMale'", RadioButton.class);
    target.sexRadioFemale = Utils.findRequiredViewAsType(source, R.id.sex_radio_female, "field 'sexRadioFemale'", RadioButton.class);
    target.sexRadiogroup = Utils.findRequiredViewAsType(source, R.id.sex_radiogroup, "field 'sexRadiogroup'", RadioGroup.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", EditText.class);
    view = Utils.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onClick_birthday'");
    target.birthday = Utils.castView(view, R.id.birthday, "field 'birthday'", EditText.class);
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_birthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.position, "field 'position' and method 'onClick_pos'");
    target.position = Utils.castView(view, R.id.position, "field 'position'", TextView.class);
    view2131232014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_pos();
      }
    });
    target.interest = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interest'", EditText.class);
    target.profession = Utils.findRequiredViewAsType(source, R.id.profession, "field 'profession'", EditText.class);
    target.regPlat = Utils.findRequiredViewAsType(source, R.id.reg_plat, "field 'regPlat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick_submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131232338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyProfileActivity.ViewHolder target = this.target;
    // Calling unbind a second time throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.img = null;
    target.imgTip = null;
    target.nickname = null;
    target.sexRadioMale = null;
    target.sexRadioFemale = null;
    target.sexRadiogroup = null;
    target.qq = null;
    target.birthday = null;
    target.position = null;
    target.interest = null;
    target.profession = null;
    target.regPlat = null;
    target.submit = null;

    // Listeners are removed so the views no longer refer to the holder after unbinding.
    view2131231332.setOnClickListener(null);
    view2131231332 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
    view2131232014.setOnClickListener(null);
    view2131232014 = null;
    view2131232338.setOnClickListener(null);
    view2131232338 = null;
  }
}
