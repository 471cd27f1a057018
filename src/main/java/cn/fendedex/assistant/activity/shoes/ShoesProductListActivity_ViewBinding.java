/*
 * Wires the product list screen's views into fields of ShoesProductListActivity, sends clicks on
 * four views to its handlers, and undoes all of it in unbind. The two-argument constructor looks
 * up each view by id under the given root, casts it, and stores it on the activity. It also keeps
 * the clickable views in its own fields so that unbind can later detach their listeners. The
 * one-argument constructor uses the activity's window decor view as the root. unbind may be called
 * only once after construction; a second call throws.
 */
package cn.fendedex.assistant.activity.shoes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShoesProductListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a repeated unbind is detected.
   */
  private ShoesProductListActivity target;

  private View btnSellView;
  private View layoutSubtypeView;
  private View layoutAreaView;
  private View layoutOrderView;

  @UiThread
  public ShoesProductListActivity_ViewBinding(ShoesProductListActivity target) {
    // The decor view is the window's top-level view, so every id in the activity's content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoesProductListActivity_ViewBinding(final ShoesProductListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // message names the field, so a layout change fails here at bind time instead of later as a
    // null field.
    target.sdv_game_pic = Utils.findRequiredViewAsType(source, R.id.sdv_game_pic, "field 'sdv_game_pic'", SimpleDraweeView.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.tv_game_desc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tv_game_desc'", TextView.class);
    target.tv_game_pro_count = Utils.findRequiredViewAsType(source, R.id.tv_game_pro_count, "field 'tv_game_pro_count'", TextView.class);
    // btn_sell gets both a field and a click handler, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_sell, "field 'btn_sell' and method 'onclick_sell'");
    target.btn_sell = Utils.castView(view, R.id.btn_sell, "field 'btn_sell'", Button.class);
    btnSellView = view;
    // Debouncing drops a click that arrives right after another one, so a double tap calls
    // onclick_sell once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick_sell();
      }
    });
    target.layout_filter = Utils.findRequiredView(source, R.id.layout_filter, "field 'layout_filter'");
    target.tv_subtype = Utils.findRequiredViewAsType(source, R.id.tv_subtype, "field 'tv_subtype'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.iv_order_arrow = Utils.findRequiredViewAsType(source, R.id.iv_order_arrow, "field 'iv_order_arrow'", ImageView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // These three layouts only carry click handlers and get no activity field, so the binding
    // keeps the view itself in order to clear the listener later.
    view = Utils.findRequiredView(source, R.id.layout_subtype, "method 'onclick_subtype'");
    layoutSubtypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick_subtype();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_area, "method 'onclick_area'");
    layoutAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick_area();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order, "method 'onclick_order'");
    layoutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick_order();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoesProductListActivity target = this.target;
    // Reading and nulling target first makes a second call fail instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_game_pic = null;
    target.tv_game_name = null;
    target.tv_game_desc = null;
    target.tv_game_pro_count = null;
    target.btn_sell = null;
    target.layout_filter = null;
    target.tv_subtype = null;
    target.tv_area = null;
    target.iv_order_arrow = null;
    target.smartLayout = null;
    target.listView = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity through the
    // captured target.
    btnSellView.setOnClickListener(null);
    btnSellView = null;
    layoutSubtypeView.setOnClickListener(null);
    layoutSubtypeView = null;
    layoutAreaView.setOnClickListener(null);
    layoutAreaView = null;
    layoutOrderView.setOnClickListener(null);
    layoutOrderView = null;
  }
}
