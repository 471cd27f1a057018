package cn.fendedex.assistant.activity.peiwan.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Fills the holder's view field by id when ButterKnife.bind runs. findRequiredView fails if the
 * inflated layout lacks the id.
 */
public class PwSkillSettingAdapter$MainViewHolder$$ViewBinder<T extends PwSkillSettingAdapter.MainViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_skill_main, "field 'tvSkillMain'");
    target.tvSkillMain = finder.castView(view, R.id.tv_skill_main, "field 'tvSkillMain'");
  }

  @Override public void unbind(T target) {
    // Clears the field so the holder no longer keeps the view.
    target.tvSkillMain = null;
  }
}
