package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Binds the tab group, its six buttons and the pull-to-refresh list to the activity by id. Unbind
 * clears them.
 */
public class PwOrderListBuyerActivity$$ViewBinder<T extends PwOrderListBuyerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws when its id is missing, so pw_activity_order_list must contain all of
    // these ids, for the seller list as well.
    view = finder.findRequiredView(source, R.id.rg_tab, "field 'rgTab'");
    target.rgTab = finder.castView(view, R.id.rg_tab, "field 'rgTab'");
    view = finder.findRequiredView(source, R.id.rb_all, "field 'rbAll'");
    target.rbAll = finder.castView(view, R.id.rb_all, "field 'rbAll'");
    view = finder.findRequiredView(source, R.id.rb_wait_pay, "field 'rbWaitPay'");
    target.rbWaitPay = finder.castView(view, R.id.rb_wait_pay, "field 'rbWaitPay'");
    view = finder.findRequiredView(source, R.id.rb_wait_handle, "field 'rbWaitHandle'");
    target.rbWaitHandle = finder.castView(view, R.id.rb_wait_handle, "field 'rbWaitHandle'");
    view = finder.findRequiredView(source, R.id.rb_wait_done, "field 'rbWaitDone'");
    target.rbWaitDone = finder.castView(view, R.id.rb_wait_done, "field 'rbWaitDone'");
    view = finder.findRequiredView(source, R.id.rb_comment, "field 'rbComment'");
    target.rbComment = finder.castView(view, R.id.rb_comment, "field 'rbComment'");
    view = finder.findRequiredView(source, R.id.rb_refund, "field 'rbRefund'");
    target.rbRefund = finder.castView(view, R.id.rb_refund, "field 'rbRefund'");
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pull_refresh_list, "field 'pullToRefreshListView'");
  }

  /**
   * Nulls the fields so the activity stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.rgTab = null;
    target.rbAll = null;
    target.rbWaitPay = null;
    target.rbWaitHandle = null;
    target.rbWaitDone = null;
    target.rbComment = null;
    target.rbRefund = null;
    target.pullToRefreshListView = null;
  }
}
