/*
 * Wires the FavouriteScViewHolder fields marked with BindView to views inside a given root, and
 * can release them later. The constructor looks up each of the seventeen ids with
 * Utils.findRequiredViewAsType and stores each result straight into the holder's package-private
 * field. That call throws an exception naming the field when a view is missing or has the wrong
 * type. unbind drops the holder reference and nulls the same fields. It works only once, because
 * the reference is cleared before the fields are.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.FixGridLayout;

import com.facebook.drawee.view.SimpleDraweeView;

public class FavouriteScViewHolder_ViewBinding implements Unbinder {
	/**
	 * Holder whose fields are filled in; unbind sets it to null, which marks the bindings as
	 * cleared.
	 */
	private FavouriteScViewHolder target;

	@UiThread
	public FavouriteScViewHolder_ViewBinding(FavouriteScViewHolder target, View source) {
		this.target = target;

		// Each lookup finds a view in source by id, casts it to the given class and writes it to
		// the field; the quoted text only appears in the error message. Fields the holder sets by
		// hand with findViewById are not touched here.
		target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", LinearLayout.class);
		target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", SimpleDraweeView.class);
		target.iconView = Utils.findRequiredViewAsType(source, R.id.sub_type_icon_view, "field 'iconView'", SimpleDraweeView.class);
		target.tv_channel_name = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tv_channel_name'", TextView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
		target.tv_tag_second_charge = Utils.findRequiredViewAsType(source, R.id.tv_tag_second_charge, "field 'tv_tag_second_charge'", TextView.class);
		target.tv_tag_yuji_daozhang = Utils.findRequiredViewAsType(source, R.id.tv_tag_yuji_daozhang, "field 'tv_tag_yuji_daozhang'", TextView.class);
		target.tv_tag_can_draw_redpack = Utils.findRequiredViewAsType(source, R.id.tv_tag_can_draw_redpack, "field 'tv_tag_can_draw_redpack'", TextView.class);
		target.tv_tag_can_use_redpack = Utils.findRequiredViewAsType(source, R.id.tv_tag_can_use_redpack, "field 'tv_tag_can_use_redpack'", TextView.class);
		target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", TextView.class);
		target.discountView = Utils.findRequiredViewAsType(source, R.id.discount_view, "field 'discountView'", TextView.class);
		target.sellerView = Utils.findRequiredViewAsType(source, R.id.seller_view, "field 'sellerView'", TextView.class);
		target.sdcDiscountInfoView = Utils.findRequiredViewAsType(source, R.id.sdc_discount, "field 'sdcDiscountInfoView'", TextView.class);
		target.turnOverView = Utils.findRequiredViewAsType(source, R.id.turn_over_view, "field 'turnOverView'", TextView.class);
		target.shopCredibleLayout = Utils.findRequiredViewAsType(source, R.id.shop_credible_layout, "field 'shopCredibleLayout'", LinearLayout.class);
		target.fixGridShopCredibleLayout = Utils.findRequiredViewAsType(source, R.id.flags_fix_shop_credible_layout, "field 'fixGridShopCredibleLayout'", FixGridLayout.class);
		target.productTips = Utils.findRequiredViewAsType(source, R.id.product_tips, "field 'productTips'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FavouriteScViewHolder target = this.target;
		// A second unbind finds the reference already null and throws, rather than doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The fields are nulled so the holder no longer refers to the row's views after unbinding.
		target.itemContent = null;
		target.imageView = null;
		target.iconView = null;
		target.tv_channel_name = null;
		target.titleView = null;
		target.tv_tag_second_charge = null;
		target.tv_tag_yuji_daozhang = null;
		target.tv_tag_can_draw_redpack = null;
		target.tv_tag_can_use_redpack = null;
		target.priceView = null;
		target.discountView = null;
		target.sellerView = null;
		target.sdcDiscountInfoView = null;
		target.turnOverView = null;
		target.shopCredibleLayout = null;
		target.fixGridShopCredibleLayout = null;
		target.productTips = null;
	}
}
