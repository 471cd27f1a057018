package cn.fendedex.assistant.activity.peiwan.user;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

/**
 * Binds btnHistory and pullToRefreshListView for PwMyCouponActivity. findRequiredView fails at
 * bind time if either id is missing from the layout.
 */
public class PwMyCouponActivity$$ViewBinder<T extends PwMyCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_history, "field 'btnHistory' and method 'onClick_btnHistory'");
    target.btnHistory = (Button) finder.castView(view, R.id.btn_history, "field 'btnHistory'");
    // A tap forwards to onClick_btnHistory on the bound activity.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onClick_btnHistory();
      }
    });
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pullToRefreshListView'"), R.id.pull_refresh_list, "field 'pullToRefreshListView'");
  }

  /**
   * Only the field references are cleared. The click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.btnHistory = null;
    target.pullToRefreshListView = null;
  }
}
