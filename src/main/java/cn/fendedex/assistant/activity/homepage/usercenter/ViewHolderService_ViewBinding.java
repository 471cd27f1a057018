/*
 * Connects a ViewHolderService to its banner-row layout. For each of the four slots, it finds the
 * slot layout, stores it in the holder and attaches a click listener that calls that slot's
 * onClick handler. It then finds and stores the slot's image, title and bubble views. unbind
 * reverses this: it nulls the sixteen holder fields and removes the four listeners, and it may run
 * only once per binding.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewHolderService_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private ViewHolderService target;

  /**
   * Slot layout views kept only so unbind can remove their listeners; the image and text views
   * need no such field.
   */
  private View view2131231519;

  private View view2131231520;

  private View view2131231521;

  private View view2131231522;

  @UiThread
  public ViewHolderService_ViewBinding(final ViewHolderService target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the id; the message string names the field and
    // click method involved, which helps trace a layout that is missing a slot.
    view = Utils.findRequiredView(source, R.id.layout1, "field 'layout1' and method 'onClick1'");
    target.layout1 = Utils.castView(view, R.id.layout1, "field 'layout1'", RelativeLayout.class);
    view2131231519 = view;
    // The listener captures the final target, so the holder stays reachable from the view until
    // unbind removes the listener. DebouncingOnClickListener also drops a second tap that arrives
    // while the first is still pending, so one banner is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1();
      }
    });
    // The image, title and bubble views are looked up with a type check and get no listeners. The
    // holder's setView writes into them when updateView fills the slot.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", SimpleDraweeView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.msg1 = Utils.findRequiredViewAsType(source, R.id.msg1, "field 'msg1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout2, "field 'layout2' and method 'onClick2'");
    target.layout2 = Utils.castView(view, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    view2131231520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2();
      }
    });
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", SimpleDraweeView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.msg2 = Utils.findRequiredViewAsType(source, R.id.msg2, "field 'msg2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout3, "field 'layout3' and method 'onClick3'");
    target.layout3 = Utils.castView(view, R.id.layout3, "field 'layout3'", RelativeLayout.class);
    view2131231521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3();
      }
    });
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", SimpleDraweeView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.msg3 = Utils.findRequiredViewAsType(source, R.id.msg3, "field 'msg3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout4, "field 'layout4' and method 'onClick4'");
    target.layout4 = Utils.castView(view, R.id.layout4, "field 'layout4'", RelativeLayout.class);
    view2131231522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4();
      }
    });
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", SimpleDraweeView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.msg4 = Utils.findRequiredViewAsType(source, R.id.msg4, "field 'msg4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderService target = this.target;
    // Calling unbind twice fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, updateView would dereference null views, so the holder must
    // not be updated once unbound.
    target.layout1 = null;
    target.img1 = null;
    target.text1 = null;
    target.msg1 = null;
    target.layout2 = null;
    target.img2 = null;
    target.text2 = null;
    target.msg2 = null;
    target.layout3 = null;
    target.img3 = null;
    target.text3 = null;
    target.msg3 = null;
    target.layout4 = null;
    target.img4 = null;
    target.text4 = null;
    target.msg4 = null;

    // The listeners are detached before the references are dropped, so taps on a view still
    // attached to the screen no longer call into the unbound holder.
    view2131231519.setOnClickListener(null);
    view2131231519 = null;
    view2131231520.setOnClickListener(null);
    view2131231520 = null;
    view2131231521.setOnClickListener(null);
    view2131231521 = null;
    view2131231522.setOnClickListener(null);
    view2131231522 = null;
  }
}
