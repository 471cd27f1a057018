/*
 * Binding for the main-row holder. The constructor finds tv_skill_main in the row view and stores
 * it on the holder. unbind clears that field and drops the held target.
 */
package cn.fendedex.assistant.activity.peiwan.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class PwSkillSettingAdapter$MainViewHolder_ViewBinding implements Unbinder {
  private PwSkillSettingAdapter.MainViewHolder target;

  @UiThread
  public PwSkillSettingAdapter$MainViewHolder_ViewBinding(final PwSkillSettingAdapter.MainViewHolder target, View source) {
    this.target = target;

    target.tvSkillMain = Utils.findRequiredViewAsType(source, R.id.tv_skill_main, "field 'tvSkillMain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwSkillSettingAdapter.MainViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkillMain = null;
  }
}
