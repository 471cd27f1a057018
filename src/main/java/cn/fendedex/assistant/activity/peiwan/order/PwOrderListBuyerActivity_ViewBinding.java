/*
 * Implements ButterKnife's Unbinder for the order list activity. The constructors find the tab
 * group, the six status tabs and the pull-to-refresh list by resource id and store them into the
 * activity's fields. unbind nulls the same fields. Each lookup throws if its view is absent or of
 * another type, naming the field in the message.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

public class PwOrderListBuyerActivity_ViewBinding implements Unbinder {
  private PwOrderListBuyerActivity target;

  @UiThread
  public PwOrderListBuyerActivity_ViewBinding(PwOrderListBuyerActivity target) {
    // The window's decor view serves as the search root, so views anywhere in the activity's
    // layout are found. setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwOrderListBuyerActivity_ViewBinding(final PwOrderListBuyerActivity target, View source) {
    this.target = target;

    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rbAll'", RadioButton.class);
    target.rbWaitPay = Utils.findRequiredViewAsType(source, R.id.rb_wait_pay, "field 'rbWaitPay'", RadioButton.class);
    target.rbWaitHandle = Utils.findRequiredViewAsType(source, R.id.rb_wait_handle, "field 'rbWaitHandle'", RadioButton.class);
    target.rbWaitDone = Utils.findRequiredViewAsType(source, R.id.rb_wait_done, "field 'rbWaitDone'", RadioButton.class);
    target.rbComment = Utils.findRequiredViewAsType(source, R.id.rb_comment, "field 'rbComment'", RadioButton.class);
    target.rbRefund = Utils.findRequiredViewAsType(source, R.id.rb_refund, "field 'rbRefund'", RadioButton.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOrderListBuyerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails on the check above instead of
    // nulling the fields twice.
    this.target = null;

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
