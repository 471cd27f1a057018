/*
 * Connects a ViewHolderServiceUser to its layout. It looks up each required view by id, stores it
 * in the holder's fields, and attaches click listeners to the four tile layouts that call onClick1
 * to onClick4. The four tile views are also kept in private fields so unbind can remove their
 * listeners later. unbind may run only once; it clears the holder's view fields and this object's
 * own references.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class ViewHolderServiceUser_ViewBinding implements Unbinder {
  private ViewHolderServiceUser target;

  /**
   * Tile layout views kept only so unbind can detach their listeners.
   */
  private View view2131231584;

  private View view2131231598;

  private View view2131231603;

  private View view2131231574;

  @UiThread
  public ViewHolderServiceUser_ViewBinding(final ViewHolderServiceUser target, View source) {
    this.target = target;

    // view is reused for each clickable tile: it is found once, cast into the holder field, saved
    // here, then given a listener.
    View view;
    // findRequiredView throws if source lacks the id; the description string names the field and
    // handler for that error message.
    view = Utils.findRequiredView(source, R.id.layout_favourite, "field 'layout_favourite' and method 'onClick1'");
    target.layout_favourite = Utils.castView(view, R.id.layout_favourite, "field 'layout_favourite'", LinearLayout.class);
    view2131231584 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1();
      }
    });
    // The count text views have no listener, so they are looked up with a type check and not kept
    // here.
    target.tv_fav_num = Utils.findRequiredViewAsType(source, R.id.tv_fav_num, "field 'tv_fav_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_game, "field 'layout_game' and method 'onClick2'");
    target.layout_game = Utils.castView(view, R.id.layout_game, "field 'layout_game'", LinearLayout.class);
    view2131231598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2();
      }
    });
    target.tv_game_num = Utils.findRequiredViewAsType(source, R.id.tv_game_num, "field 'tv_game_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_gift, "field 'layout_gift' and method 'onClick3'");
    target.layout_gift = Utils.castView(view, R.id.layout_gift, "field 'layout_gift'", LinearLayout.class);
    view2131231603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3();
      }
    });
    target.tv_gift_num = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tv_gift_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_download, "field 'layout_download' and method 'onClick4'");
    target.layout_download = Utils.castView(view, R.id.layout_download, "field 'layout_download'", LinearLayout.class);
    view2131231574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4();
      }
    });
    target.tv_download_num = Utils.findRequiredViewAsType(source, R.id.tv_download_num, "field 'tv_download_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderServiceUser target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the holder's updateView and constructor-time views are gone, so the
    // holder must not be updated after unbind.
    target.layout_favourite = null;
    target.tv_fav_num = null;
    target.layout_game = null;
    target.tv_game_num = null;
    target.layout_gift = null;
    target.tv_gift_num = null;
    target.layout_download = null;
    target.tv_download_num = null;

    // Removing each listener drops the anonymous class's reference to the holder, so taps on a
    // view still on screen no longer reach it.
    view2131231584.setOnClickListener(null);
    view2131231584 = null;
    view2131231598.setOnClickListener(null);
    view2131231598 = null;
    view2131231603.setOnClickListener(null);
    view2131231603 = null;
    view2131231574.setOnClickListener(null);
    view2131231574 = null;
  }
}
