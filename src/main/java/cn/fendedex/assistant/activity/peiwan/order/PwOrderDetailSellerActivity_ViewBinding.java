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

/**
 * The three buttons get both a field and a click listener. Each listener goes on the view found
 * just before it, since the view variable is reused. Every id must be present in the activity
 * layout.
 */
public class PwOrderDetailSellerActivity_ViewBinding implements Unbinder {
  private PwOrderDetailSellerActivity target;

  private View btnChatClick;
  private View btnRefuseClick;
  private View btnHandleClick;

  @UiThread
  public PwOrderDetailSellerActivity_ViewBinding(PwOrderDetailSellerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwOrderDetailSellerActivity_ViewBinding(final PwOrderDetailSellerActivity target, View source) {
    this.target = target;

    View view;
    target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onClick_btnChat'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", Button.class);
    btnChatClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_btnChat();
      }
    });
    target.layoutChat = Utils.findRequiredViewAsType(source, R.id.layout_chat, "field 'layoutChat'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'btnRefuse' and method 'onClick_btnRefuse'");
    target.btnRefuse = Utils.castView(view, R.id.btn_refuse, "field 'btnRefuse'", Button.class);
    btnRefuseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_btnRefuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_handle, "field 'btnHandle' and method 'onClick_btnHandle'");
    target.btnHandle = Utils.castView(view, R.id.btn_handle, "field 'btnHandle'", Button.class);
    btnHandleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_btnHandle();
      }
    });
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOrderDetailSellerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOrderInfo = null;
    target.btnChat = null;
    target.layoutChat = null;
    target.btnRefuse = null;
    target.btnHandle = null;
    target.layoutBtn = null;

    btnChatClick.setOnClickListener(null);
    btnChatClick = null;
    btnRefuseClick.setOnClickListener(null);
    btnRefuseClick = null;
    btnHandleClick.setOnClickListener(null);
    btnHandleClick = null;
  }
}
