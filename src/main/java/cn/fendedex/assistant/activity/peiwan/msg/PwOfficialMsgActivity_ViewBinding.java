/*
 * Binds the official message activity's pull-to-refresh list field from its layout and nulls it in
 * unbind. A second unbind call throws.
 */
package cn.fendedex.assistant.activity.peiwan.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

public class PwOfficialMsgActivity_ViewBinding implements Unbinder {
  private PwOfficialMsgActivity target;

  @UiThread
  public PwOfficialMsgActivity_ViewBinding(PwOfficialMsgActivity target) {
    // The one-argument form searches the window's decor view, so it finds the list only after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwOfficialMsgActivity_ViewBinding(final PwOfficialMsgActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a PullToRefreshListView.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOfficialMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
  }
}
