/*
 * Connects ProductDetailViewHandler's annotated fields and its favourite click to views under a
 * given root, and undoes this on unbind. The constructor finds each field by id and fails if a
 * view is missing or has the wrong type. It also wraps the favourite view's click in a
 * DebouncingOnClickListener that calls onclick_f. unbind nulls every field and detaches that
 * listener, and it may run only once.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.FavouriteView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ProductDetailViewHandler_ViewBinding implements Unbinder {
  private ProductDetailViewHandler target;

  /**
   * Keeps the favourite view so unbind can still remove its click listener after
   * target.favouriteView is set to null.
   */
  private View view2131231177;

  @UiThread
  public ProductDetailViewHandler_ViewBinding(final ProductDetailViewHandler target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view has the wrong
    // class; the quoted text names the field in that error.
    target.iv = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'iv'", SimpleDraweeView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'tvProductName'", TextView.class);
    target.tvProductServer = Utils.findRequiredViewAsType(source, R.id.product_server, "field 'tvProductServer'", TextView.class);
    target.sellerView = Utils.findRequiredViewAsType(source, R.id.seller_view, "field 'sellerView'", TextView.class);
    target.tv_tag_second_charge = Utils.findRequiredViewAsType(source, R.id.tv_tag_second_charge, "field 'tv_tag_second_charge'", TextView.class);
    target.tv_tag_yuji_daozhang = Utils.findRequiredViewAsType(source, R.id.tv_tag_yuji_daozhang, "field 'tv_tag_yuji_daozhang'", TextView.class);
    target.tv_tag_can_draw_redpack = Utils.findRequiredViewAsType(source, R.id.tv_tag_can_draw_redpack, "field 'tv_tag_can_draw_redpack'", TextView.class);
    target.tv_tag_can_use_redpack = Utils.findRequiredViewAsType(source, R.id.tv_tag_can_use_redpack, "field 'tv_tag_can_use_redpack'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'tvProductPrice'", TextView.class);
    target.tvBeanDiscount = Utils.findRequiredViewAsType(source, R.id.tv_bean_discount, "field 'tvBeanDiscount'", TextView.class);
    target.tvProductDiscount = Utils.findRequiredViewAsType(source, R.id.discount_view, "field 'tvProductDiscount'", TextView.class);
    target.tvProductSdcDiscount = Utils.findRequiredViewAsType(source, R.id.sdc_discount, "field 'tvProductSdcDiscount'", TextView.class);
    target.takeRedenvelopeBtn = Utils.findRequiredViewAsType(source, R.id.take_redenvelope_btn, "field 'takeRedenvelopeBtn'", TextView.class);
    // Found untyped first because this one view serves both the field and the click binding;
    // castView then checks that it is a FavouriteView.
    view = Utils.findRequiredView(source, R.id.favouriteView, "field 'favouriteView' and method 'onclick_f'");
    target.favouriteView = Utils.castView(view, R.id.favouriteView, "field 'favouriteView'", FavouriteView.class);
    view2131231177 = view;
    // The debouncing listener ignores a rapid repeat tap, so onclick_f does not add and then
    // cancel the favourite from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_f();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailViewHandler target = this.target;
    // Because target is cleared on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvProductName = null;
    target.tvProductServer = null;
    target.sellerView = null;
    target.tv_tag_second_charge = null;
    target.tv_tag_yuji_daozhang = null;
    target.tv_tag_can_draw_redpack = null;
    target.tv_tag_can_use_redpack = null;
    target.tvProductPrice = null;
    target.tvBeanDiscount = null;
    target.tvProductDiscount = null;
    target.tvProductSdcDiscount = null;
    target.takeRedenvelopeBtn = null;
    target.favouriteView = null;

    // Removing the listener drops the anonymous listener's reference to target, so the view no
    // longer keeps the handler alive.
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
  }
}
