/*
 * Connects PwOrderDetailBuyerActivity's four action buttons and three layouts to its fields, sends
 * each button's clicks to the matching onClick method, and clears all of this on unbind. The
 * one-argument constructor searches the window's decor view, so it must run after setContentView,
 * as it does in the activity's onCreate. Each lookup is required: a layout that lacks any of the
 * seven ids, or holds one with the wrong view type, makes binding throw.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class PwOrderDetailBuyerActivity_ViewBinding implements Unbinder {
  private PwOrderDetailBuyerActivity target;

  /**
   * The four clicked views are kept here, apart from the activity's fields, so unbind can still
   * reach them to detach their listeners.
   */
  private View btnChatClick;
  private View btnPayClick;
  private View btnAffirmClick;
  private View btnCommentClick;

  @UiThread
  public PwOrderDetailBuyerActivity_ViewBinding(PwOrderDetailBuyerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwOrderDetailBuyerActivity_ViewBinding(final PwOrderDetailBuyerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onClick_btnChat'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", Button.class);
    btnChatClick = view;
    // Each button gets a debouncing listener, which drops a tap that arrives before the previous
    // one is handled. This keeps a double tap from opening two chat, pay or review screens, or two
    // confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_btnChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick_btnPay'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_btnPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_affirm, "field 'btnAffirm' and method 'onClick_btnAffirm'");
    target.btnAffirm = Utils.castView(view, R.id.btn_affirm, "field 'btnAffirm'", Button.class);
    btnAffirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_btnAffirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClick_btnComment'");
    target.btnComment = Utils.castView(view, R.id.btn_comment, "field 'btnComment'", Button.class);
    btnCommentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_btnComment();
      }
    });
    // The three layouts have no click handler, so only their fields are set.
    target.layoutChat = Utils.findRequiredViewAsType(source, R.id.layout_chat, "field 'layoutChat'", LinearLayout.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
    target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOrderDetailBuyerActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChat = null;
    target.btnPay = null;
    target.btnAffirm = null;
    target.btnComment = null;
    target.layoutChat = null;
    target.layoutBtn = null;
    target.llOrderInfo = null;

    // Removing the listeners after the fields are cleared ends the views' references back to the
    // activity.
    btnChatClick.setOnClickListener(null);
    btnChatClick = null;
    btnPayClick.setOnClickListener(null);
    btnPayClick = null;
    btnAffirmClick.setOnClickListener(null);
    btnAffirmClick = null;
    btnCommentClick.setOnClickListener(null);
    btnCommentClick = null;
  }
}
