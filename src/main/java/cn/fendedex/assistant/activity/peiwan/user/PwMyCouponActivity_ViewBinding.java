/*
 * Connects PwMyCouponActivity's two @BindView fields and its history-button click handler to views
 * under a given root, and undoes both in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Each view is found by id through ButterKnife's Utils, which
 * fail when the view is missing or has the wrong type. The button's clicks go through a
 * DebouncingOnClickListener to onClick_btnHistory.
 */
package cn.fendedex.assistant.activity.peiwan.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

public class PwMyCouponActivity_ViewBinding implements Unbinder {
  private PwMyCouponActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View btnHistoryClick;

  @UiThread
  public PwMyCouponActivity_ViewBinding(PwMyCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwMyCouponActivity_ViewBinding(final PwMyCouponActivity target, View source) {
    this.target = target;

    View view;
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.btn_history, "field 'btnHistory' and method 'onClick_btnHistory'");
    target.btnHistory = Utils.castView(view, R.id.btn_history, "field 'btnHistory'", Button.class);
    btnHistoryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_btnHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwMyCouponActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.btnHistory = null;

    btnHistoryClick.setOnClickListener(null);
    btnHistoryClick = null;
  }
}
