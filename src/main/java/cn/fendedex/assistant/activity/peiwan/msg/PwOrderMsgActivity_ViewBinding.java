/*
 * Binds the order message activity's pull-to-refresh list field from its layout and nulls it in
 * unbind. unbind throws on a second call.
 */
package cn.fendedex.assistant.activity.peiwan.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

public class PwOrderMsgActivity_ViewBinding implements Unbinder {
  private PwOrderMsgActivity target;

  @UiThread
  public PwOrderMsgActivity_ViewBinding(PwOrderMsgActivity target) {
    // The decor view is used as the search root, so binding works only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwOrderMsgActivity_ViewBinding(final PwOrderMsgActivity target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing or the view has another class.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOrderMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
  }
}
