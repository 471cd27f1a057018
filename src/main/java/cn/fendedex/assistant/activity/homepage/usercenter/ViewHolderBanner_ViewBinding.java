/*
 * Connects a ViewHolderBanner to its layout by finding the required banner image view. unbind
 * clears that field and throws if it is called a second time.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewHolderBanner_ViewBinding implements Unbinder {
  private ViewHolderBanner target;

  @UiThread
  public ViewHolderBanner_ViewBinding(ViewHolderBanner target, View source) {
    this.target = target;

    // Throws if the layout lacks this id; the field name goes into the message.
    target.img_banner_middle = Utils.findRequiredViewAsType(source, R.id.img_banner_middle, "field 'img_banner_middle'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderBanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_banner_middle = null;
  }
}
