/*
 * Connects a ViewHolderRecommendPro to its root view. It stores the image, text and button views
 * in the holder's fields and forwards debounced taps on btn_find and the content view to
 * onClick_find and onClick_cont. Each lookup throws if the layout lacks the id or the view has
 * another class. unbind may run only once; it clears the holder's fields and removes both
 * listeners.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewHolderRecommendPro_ViewBinding implements Unbinder {
  private ViewHolderRecommendPro target;

  /**
   * Both click sources are kept here only so that unbind can detach their listeners.
   */
  private View view2131230871;

  private View view2131231030;

  @UiThread
  public ViewHolderRecommendPro_ViewBinding(final ViewHolderRecommendPro target, View source) {
    this.target = target;

    View view;
    target.img_game = Utils.findRequiredViewAsType(source, R.id.img_game, "field 'img_game'", SimpleDraweeView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_title_type = Utils.findRequiredViewAsType(source, R.id.txt_title_type, "field 'txt_title_type'", TextView.class);
    target.txt_desc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txt_desc'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.txt_price_dis = Utils.findRequiredViewAsType(source, R.id.txt_price_dis, "field 'txt_price_dis'", TextView.class);
    target.txt_tag_1 = Utils.findRequiredViewAsType(source, R.id.txt_tag_1, "field 'txt_tag_1'", TextView.class);
    target.txt_tag_2 = Utils.findRequiredViewAsType(source, R.id.txt_tag_2, "field 'txt_tag_2'", TextView.class);
    // btn_find serves as a field and a click source, so the one lookup is cast into the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.btn_find, "field 'btn_find' and method 'onClick_find'");
    target.btn_find = Utils.castView(view, R.id.btn_find, "field 'btn_find'", Button.class);
    view2131230871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_find();
      }
    });
    // content gets a listener but no field; the holder reaches it only through clicks.
    view = Utils.findRequiredView(source, R.id.content, "method 'onClick_cont'");
    view2131231030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_cont();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy and the early null of this.target make a second unbind throw
    // IllegalStateException rather than run twice.
    ViewHolderRecommendPro target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_game = null;
    target.txt_title = null;
    target.txt_title_type = null;
    target.txt_desc = null;
    target.txt_price = null;
    target.txt_price_dis = null;
    target.txt_tag_1 = null;
    target.txt_tag_2 = null;
    target.btn_find = null;

    // The listeners capture target, so removing them stops the views from keeping the holder alive
    // after unbind.
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
    view2131231030.setOnClickListener(null);
    view2131231030 = null;
  }
}
