package cn.fendedex.assistant.activity.peiwan.msg;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Binding code for PwOfficialMsgActivity. pull_refresh_list must exist in its layout, or binding
 * throws.
 */
public class PwOfficialMsgActivity$$ViewBinder<T extends PwOfficialMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.pullToRefreshListView = finder.castView(finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pullToRefreshListView'"), R.id.pull_refresh_list, "field 'pullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    // Clears only the list field.
    target.pullToRefreshListView = null;
  }
}
