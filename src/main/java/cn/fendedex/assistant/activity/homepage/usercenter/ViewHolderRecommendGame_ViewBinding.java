/*
 * Connects a ViewHolderRecommendGame to its root view. It stores the RecyclerView in the holder
 * and forwards debounced taps on the content view to onClick_more. unbind, allowed only once,
 * clears the field and removes the listener.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class ViewHolderRecommendGame_ViewBinding implements Unbinder {
  private ViewHolderRecommendGame target;

  private View view2131231030;

  @UiThread
  public ViewHolderRecommendGame_ViewBinding(final ViewHolderRecommendGame target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // content is only a click source, so it is looked up without a cast and kept in a field just
    // for unbind.
    view = Utils.findRequiredView(source, R.id.content, "method 'onClick_more'");
    view2131231030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_more();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a repeated call throw IllegalStateException.
    ViewHolderRecommendGame target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;

    view2131231030.setOnClickListener(null);
    view2131231030 = null;
  }
}
