/*
 * Connects ScDetailActivity's view fields and two click handlers to views, and clears them again
 * on unbind. The one-argument constructor uses the activity window's decor view as the root, so
 * the layout must already be set when it runs. Two separate views, product_sz_help and
 * product_sz_help_xs, both call loadProductSzHelpUrl through debouncing listeners. Only the first
 * of them is also stored in an activity field. unbind nulls each field, detaches both listeners
 * and throws if it is called a second time.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ScDetailActivity_ViewBinding implements Unbinder {
  private ScDetailActivity target;

  /**
   * Kept so unbind can detach the listener on product_sz_help after its field is cleared.
   */
  private View view2131232042;

  /**
   * The product_sz_help_xs view has no activity field, so this is the only reference to it that
   * unbind can use.
   */
  private View view2131232044;

  @UiThread
  public ScDetailActivity_ViewBinding(ScDetailActivity target) {
    // Searches the whole window; if an id occurs more than once under the decor view, the first
    // match found is bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScDetailActivity_ViewBinding(final ScDetailActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View with no type check, unlike the typed fields below.
    target.include_product_detail = Utils.findRequiredView(source, R.id.include_product_detail, "field 'include_product_detail'");
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvProductSzDesc = Utils.findRequiredViewAsType(source, R.id.product_sz_desc, "field 'tvProductSzDesc'", TextView.class);
    // Found untyped because the same view also gets the click binding; castView then checks that
    // it is a TextView.
    view = Utils.findRequiredView(source, R.id.product_sz_help, "field 'tvProductSzHelp' and method 'loadProductSzHelpUrl'");
    target.tvProductSzHelp = Utils.castView(view, R.id.product_sz_help, "field 'tvProductSzHelp'", TextView.class);
    view2131232042 = view;
    // Debounced so a rapid double tap calls loadProductSzHelpUrl once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadProductSzHelpUrl();
      }
    });
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.usableRedenvelopeTipsView = Utils.findRequiredViewAsType(source, R.id.usable_redenvelope_tips_view, "field 'usableRedenvelopeTipsView'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'shareBtn'", ImageButton.class);
    target.gridViewPrice = Utils.findRequiredViewAsType(source, R.id.gridview_jiner, "field 'gridViewPrice'", NoScrollGridView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'llMoney'", LinearLayout.class);
    // Each lookup throws if the id is absent or the class differs, and the quoted field name
    // appears in that error.
    target.takeRedenvelopeBtn = Utils.findRequiredViewAsType(source, R.id.take_redenvelope_btn, "field 'takeRedenvelopeBtn'", TextView.class);
    target.rg_tab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rg_tab'", RadioGroup.class);
    target.layout_spjs = Utils.findRequiredViewAsType(source, R.id.layout_spjs, "field 'layout_spjs'", LinearLayout.class);
    target.layout_wsxs = Utils.findRequiredViewAsType(source, R.id.layout_wsxs, "field 'layout_wsxs'", LinearLayout.class);
    target.onlineTimeView = Utils.findRequiredViewAsType(source, R.id.online_time_view, "field 'onlineTimeView'", TextView.class);
    target.turnOverView = Utils.findRequiredViewAsType(source, R.id.turn_over_view, "field 'turnOverView'", TextView.class);
    target.shopCredibleLayout = Utils.findRequiredViewAsType(source, R.id.shop_credible_layout, "field 'shopCredibleLayout'", LinearLayout.class);
    target.fixGridShopCredibleLayout = Utils.findRequiredViewAsType(source, R.id.flags_fix_shop_credible_layout, "field 'fixGridShopCredibleLayout'", FixGridLayout.class);
    target.layout_shop = Utils.findRequiredViewAsType(source, R.id.layout_shop, "field 'layout_shop'", RelativeLayout.class);
    target.iv_shop_icon = Utils.findRequiredViewAsType(source, R.id.iv_shop_icon, "field 'iv_shop_icon'", SimpleDraweeView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_shop_desc = Utils.findRequiredViewAsType(source, R.id.tv_shop_desc, "field 'tv_shop_desc'", TextView.class);
    target.layout_download = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'layout_download'", RelativeLayout.class);
    target.iv_down_game_icon = Utils.findRequiredViewAsType(source, R.id.iv_down_game_icon, "field 'iv_down_game_icon'", SimpleDraweeView.class);
    target.tv_down_game_name = Utils.findRequiredViewAsType(source, R.id.tv_down_game_name, "field 'tv_down_game_name'", TextView.class);
    target.tv_down_game_channel = Utils.findRequiredViewAsType(source, R.id.tv_down_game_channel, "field 'tv_down_game_channel'", TextView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'download'", Button.class);
    target.buy_button = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buy_button'", Button.class);
    target.recommend_layout = Utils.findRequiredViewAsType(source, R.id.recommend_layout, "field 'recommend_layout'", LinearLayout.class);
    // Only the click is bound here, so if the id is missing the error names the method
    // loadProductSzHelpUrl instead of a field.
    view = Utils.findRequiredView(source, R.id.product_sz_help_xs, "method 'loadProductSzHelpUrl'");
    view2131232044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadProductSzHelpUrl();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScDetailActivity target = this.target;
    // target is cleared below, so a second unbind fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.include_product_detail = null;
    target.tvProductDesc = null;
    target.tvProductSzDesc = null;
    target.tvProductSzHelp = null;
    target.totalPrice = null;
    target.usableRedenvelopeTipsView = null;
    target.shareBtn = null;
    target.gridViewPrice = null;
    target.llMoney = null;
    target.takeRedenvelopeBtn = null;
    target.rg_tab = null;
    target.layout_spjs = null;
    target.layout_wsxs = null;
    target.onlineTimeView = null;
    target.turnOverView = null;
    target.shopCredibleLayout = null;
    target.fixGridShopCredibleLayout = null;
    target.layout_shop = null;
    target.iv_shop_icon = null;
    target.tv_shop_name = null;
    target.tv_shop_desc = null;
    target.layout_download = null;
    target.iv_down_game_icon = null;
    target.tv_down_game_name = null;
    target.tv_down_game_channel = null;
    target.download = null;
    target.buy_button = null;
    target.recommend_layout = null;

    // Detaching both listeners releases the captured target reference that each anonymous listener
    // holds.
    view2131232042.setOnClickListener(null);
    view2131232042 = null;
    view2131232044.setOnClickListener(null);
    view2131232044 = null;
  }
}
