/*
 * Connects DcDetailActivity's annotated fields and click methods to views found under a root view.
 * The constructor looks up each field by id with required-view checks that fail if a view is
 * missing or has the wrong type, and it attaches debouncing click listeners to three views. unbind
 * reverses this: it clears every bound field, removes the listeners and drops the target, and it
 * can run only once.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.NoScrollGridView;

public class DcDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private DcDetailActivity target;

  /**
   * The product_sz_help view, kept so unbind can remove its click listener.
   */
  private View view2131232042;

  /**
   * The title_liucheng_dc_shuizhu view, kept so unbind can remove its click listener.
   */
  private View view2131232394;

  /**
   * The product_sz_help_lc view, kept so unbind can remove its click listener.
   */
  private View view2131232043;

  @UiThread
  public DcDetailActivity_ViewBinding(DcDetailActivity target) {
    // Uses the window's decor view as the root, so the whole content hierarchy is searched; the
    // layout must already be set, as DcDetailActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DcDetailActivity_ViewBinding(final DcDetailActivity target, View source) {
    this.target = target;

    View view;
    target.include_product_detail = Utils.findRequiredView(source, R.id.include_product_detail, "field 'include_product_detail'");
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvProductSzDesc = Utils.findRequiredViewAsType(source, R.id.product_sz_desc, "field 'tvProductSzDesc'", TextView.class);
    // A single lookup serves both the field and the click method; the description string names
    // both, for the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.product_sz_help, "field 'tvProductSzHelp' and method 'loadProductSzHelpUrl'");
    target.tvProductSzHelp = Utils.castView(view, R.id.product_sz_help, "field 'tvProductSzHelp'", TextView.class);
    view2131232042 = view;
    // Click handling goes through ButterKnife's debouncing listener, which drops rapid repeat
    // clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadProductSzHelpUrl();
      }
    });
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.usableRedenvelopeTipsView = Utils.findRequiredViewAsType(source, R.id.usable_redenvelope_tips_view, "field 'usableRedenvelopeTipsView'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.product_tip, "field 'tip'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'shareBtn'", ImageButton.class);
    target.gridViewPrice = Utils.findRequiredViewAsType(source, R.id.gridview_jiner, "field 'gridViewPrice'", NoScrollGridView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'llMoney'", LinearLayout.class);
    target.takeRedenvelopeBtn = Utils.findRequiredViewAsType(source, R.id.take_redenvelope_btn, "field 'takeRedenvelopeBtn'", TextView.class);
    target.layout_liucheng_dc_shuizhu = Utils.findRequiredViewAsType(source, R.id.layout_liucheng_dc_shuizhu, "field 'layout_liucheng_dc_shuizhu'", LinearLayout.class);
    target.layout_liucheng_dc = Utils.findRequiredViewAsType(source, R.id.layout_liucheng_dc, "field 'layout_liucheng_dc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_liucheng_dc_shuizhu, "field 'title_liucheng_dc_shuizhu' and method 'onClick_title_liucheng_dc_shuizhu'");
    target.title_liucheng_dc_shuizhu = Utils.castView(view, R.id.title_liucheng_dc_shuizhu, "field 'title_liucheng_dc_shuizhu'", TextView.class);
    view2131232394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_title_liucheng_dc_shuizhu();
      }
    });
    target.sublayout_liucheng_dc_shuizhu = Utils.findRequiredViewAsType(source, R.id.sublayout_liucheng_dc_shuizhu, "field 'sublayout_liucheng_dc_shuizhu'", LinearLayout.class);
    // This view is bound only to a method, not a field; it triggers the same loadProductSzHelpUrl
    // as product_sz_help.
    view = Utils.findRequiredView(source, R.id.product_sz_help_lc, "method 'loadProductSzHelpUrl'");
    view2131232043 = view;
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
    DcDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.include_product_detail = null;
    target.tvProductDesc = null;
    target.tvProductSzDesc = null;
    target.tvProductSzHelp = null;
    target.totalPrice = null;
    target.usableRedenvelopeTipsView = null;
    target.tip = null;
    target.shareBtn = null;
    target.gridViewPrice = null;
    target.llMoney = null;
    target.takeRedenvelopeBtn = null;
    target.layout_liucheng_dc_shuizhu = null;
    target.layout_liucheng_dc = null;
    target.title_liucheng_dc_shuizhu = null;
    target.sublayout_liucheng_dc_shuizhu = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // callbacks.
    view2131232042.setOnClickListener(null);
    view2131232042 = null;
    view2131232394.setOnClickListener(null);
    view2131232394 = null;
    view2131232043.setOnClickListener(null);
    view2131232043 = null;
  }
}
