package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Fills each ViewHolder field from the row view by id and clears those fields on unbind.
 */
public class PwOrderListAdapter$ViewHolder$$ViewBinder<T extends PwOrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent, so every id listed here must exist in the
    // pw_item_order layout.
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_userhead, "field 'ivUserhead'");
    target.ivUserhead = finder.castView(view, R.id.iv_userhead, "field 'ivUserhead'");
    view = finder.findRequiredView(source, R.id.tv_skillName, "field 'tvSkillName'");
    target.tvSkillName = finder.castView(view, R.id.tv_skillName, "field 'tvSkillName'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
  }

  /**
   * Nulls the fields so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.tvNickname = null;
    target.tvTime = null;
    target.ivUserhead = null;
    target.tvSkillName = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.tvStatus = null;
  }
}
