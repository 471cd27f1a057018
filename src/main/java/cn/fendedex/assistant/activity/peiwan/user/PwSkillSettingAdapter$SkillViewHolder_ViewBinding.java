/*
 * Binding for the skill-row holder. The constructor fills the holder's name, price and status
 * views from the row, and fails if a required id is missing. unbind nulls them again.
 */
package cn.fendedex.assistant.activity.peiwan.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class PwSkillSettingAdapter$SkillViewHolder_ViewBinding implements Unbinder {
  private PwSkillSettingAdapter.SkillViewHolder target;

  @UiThread
  public PwSkillSettingAdapter$SkillViewHolder_ViewBinding(final PwSkillSettingAdapter.SkillViewHolder target, View source) {
    this.target = target;

    target.tvSkillName = Utils.findRequiredViewAsType(source, R.id.tv_skill_name, "field 'tvSkillName'", TextView.class);
    target.tvSkillPrice = Utils.findRequiredViewAsType(source, R.id.tv_skill_price, "field 'tvSkillPrice'", TextView.class);
    // findRequiredViewAsType casts to the class given, so cb_status must be a CheckBox in the row
    // layout.
    target.cbStatus = Utils.findRequiredViewAsType(source, R.id.cb_status, "field 'cbStatus'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwSkillSettingAdapter.SkillViewHolder target = this.target;
    // This guards against a second unbind. target is nulled before the fields, so the binding
    // keeps no holder reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkillName = null;
    target.tvSkillPrice = null;
    target.cbStatus = null;
  }
}
