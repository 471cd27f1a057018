package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * The three buttons get both a field and a click listener. Each listener goes on the view found
 * just before it, since the view variable is reused. Every id must be present in the activity
 * layout.
 */
public class PwOrderDetailSellerActivity$$ViewBinder<T extends PwOrderDetailSellerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onClick_btnChat'");
    target.btnChat = finder.castView(view, R.id.btn_chat, "field 'btnChat'");
    view.setOnClickListener(new SellerChatClickListener(this, target));
    view = finder.findRequiredView(source, R.id.layout_chat, "field 'layoutChat'");
    target.layoutChat = finder.castView(view, R.id.layout_chat, "field 'layoutChat'");
    view = finder.findRequiredView(source, R.id.btn_refuse, "field 'btnRefuse' and method 'onClick_btnRefuse'");
    target.btnRefuse = finder.castView(view, R.id.btn_refuse, "field 'btnRefuse'");
    view.setOnClickListener(new SellerRefuseClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_handle, "field 'btnHandle' and method 'onClick_btnHandle'");
    target.btnHandle = finder.castView(view, R.id.btn_handle, "field 'btnHandle'");
    view.setOnClickListener(new SellerHandleClickListener(this, target));
    view = finder.findRequiredView(source, R.id.layout_btn, "field 'layoutBtn'");
    target.layoutBtn = finder.castView(view, R.id.layout_btn, "field 'layoutBtn'");
    view = finder.findRequiredView(source, R.id.ll_order_info, "field 'llOrderInfo'");
    target.llOrderInfo = finder.castView(view, R.id.ll_order_info, "field 'llOrderInfo'");
  }

  /**
   * Clears the fields only. The listeners set in bind stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.btnChat = null;
    target.layoutChat = null;
    target.btnRefuse = null;
    target.btnHandle = null;
    target.layoutBtn = null;
    target.llOrderInfo = null;
  }
}
