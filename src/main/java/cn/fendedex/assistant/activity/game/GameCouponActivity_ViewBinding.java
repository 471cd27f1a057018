/*
 * Binds GameCouponActivity's pull-to-refresh list field and routes debounced clicks on the search
 * field to onClick_search, keeping that view so unbind can detach it.
 */
package cn.fendedex.assistant.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

public class GameCouponActivity_ViewBinding implements Unbinder {
  private GameCouponActivity target;

  private View view2131232263;

  @UiThread
  public GameCouponActivity_ViewBinding(GameCouponActivity target) {
    // Lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameCouponActivity_ViewBinding(final GameCouponActivity target, View source) {
    this.target = target;

    View view;
    target.pullRefreshList = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullRefreshList'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.search_keyword_edit, "method 'onClick_search'");
    view2131232263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_search();
      }
    });
  }

  /**
   * Throws on a second call because target is already cleared; otherwise it nulls the list field
   * and removes the search field's click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRefreshList = null;

    view2131232263.setOnClickListener(null);
    view2131232263 = null;
  }
}
