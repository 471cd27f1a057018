/*
 * Connects a ViewHolderAd to its layout. It finds the required view switcher and the "more"
 * button, and routes the button's debounced clicks to onClick_more. unbind clears the switcher
 * field and the button's listener. Because it nulls the target first, a second unbind throws
 * IllegalStateException.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class ViewHolderAd_ViewBinding implements Unbinder {
  private ViewHolderAd target;

  /**
   * Kept so that unbind can remove the listener from the same button it was set on.
   */
  private View view2131232487;

  @UiThread
  public ViewHolderAd_ViewBinding(final ViewHolderAd target, View source) {
    this.target = target;

    View view;
    // A missing view with this id makes the lookup throw, naming the field in the message.
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClick_more'");
    view2131232487 = view;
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
    ViewHolderAd target = this.target;
    // Guards against a second unbind, since the target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcher = null;

    view2131232487.setOnClickListener(null);
    view2131232487 = null;
  }
}
