package cn.fendedex.assistant.activity.peiwan.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Fills the three holder fields by id. Each id must exist in pw_item_skill_setting, or the
 * required lookup fails when the holder is created.
 */
public class PwSkillSettingAdapter$SkillViewHolder$$ViewBinder<T extends PwSkillSettingAdapter.SkillViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_skill_name, "field 'tvSkillName'");
    target.tvSkillName = finder.castView(view, R.id.tv_skill_name, "field 'tvSkillName'");
    view = finder.findRequiredView(source, R.id.tv_skill_price, "field 'tvSkillPrice'");
    target.tvSkillPrice = finder.castView(view, R.id.tv_skill_price, "field 'tvSkillPrice'");
    view = finder.findRequiredView(source, R.id.cb_status, "field 'cbStatus'");
    target.cbStatus = finder.castView(view, R.id.cb_status, "field 'cbStatus'");
  }

  @Override public void unbind(T target) {
    // Unbinding drops all three view references held by the holder.
    target.tvSkillName = null;
    target.tvSkillPrice = null;
    target.cbStatus = null;
  }
}
