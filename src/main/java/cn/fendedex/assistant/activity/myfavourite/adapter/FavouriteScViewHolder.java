/*
 * Binds one favourited product row. Construction inflates the row, looks up the selection,
 * red-packet and status views by id, lets ButterKnife fill the annotated fields, and builds the
 * fixed estimated-arrival label once. Each bindViewHolder call reads a ProductInfoModel from the
 * item and sets each view's text, image or visibility in every branch, so a recycled row keeps
 * nothing from its previous product. Edit mode is read from the hosting MyFavouriteActivity, which
 * the holder casts to, so it can only live inside that activity. A click either toggles the item's
 * selection and reports it to the listener, or opens the product detail screen.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.myfavourite.MyFavouriteActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.FixGridLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FavouriteScViewHolder extends MyRecyclerViewHolder {
	/**
	 * Root content of the row; its background switches between a light-pink selector and a normal
	 * one depending on is_cheapest_product.
	 */
	@BindView(R.id.item_content)
	LinearLayout itemContent;

	/**
	 * 左上区域 图片
	 */
	@BindView(R.id.image_view)
	SimpleDraweeView imageView;
	/**
	 * 游戏名称
	 */
	@BindView(R.id.title_view)
	TextView titleView;
	/**
	 * 交易方式图标
	 */
	@BindView(R.id.sub_type_icon_view)
	SimpleDraweeView iconView;
	/**
	 * Channel name with the kehuduan string removed; hidden when the model has no channel name.
	 */
	@BindView(R.id.tv_channel_name)
	TextView tv_channel_name;

	/**
	 * 自营或店铺发货
	 */
	@BindView(R.id.seller_view)
	TextView sellerView;

	/**
	 * 标记 秒到标签
	 */
	@BindView(R.id.tv_tag_second_charge)
	TextView tv_tag_second_charge;
	/**
	 * 预计导账时间标签
	 */
	@BindView(R.id.tv_tag_yuji_daozhang)
	TextView tv_tag_yuji_daozhang;
	/**
	 * 可领红包标签
	 */
	@BindView(R.id.tv_tag_can_draw_redpack)
	TextView tv_tag_can_draw_redpack;

	/**
	 * Shown only when red_envelope_usable is set.
	 */
	@BindView(R.id.tv_tag_can_use_redpack)
	TextView tv_tag_can_use_redpack;

	/**
	 * 售价
	 */
	@BindView(R.id.price_view)
	TextView priceView;
	/**
	 * 折扣信息
	 */
	@BindView(R.id.discount_view)
	TextView discountView;
	/**
	 * 充值角度的折扣信息
	 */
	@BindView(R.id.sdc_discount)
	TextView sdcDiscountInfoView;
	/**
	 * 交易量
	 */
	@BindView(R.id.turn_over_view)
	TextView turnOverView;

	/**
	 * Container for the credibility icons; hidden for self-run shops and when the icon list is
	 * null or empty.
	 */
	@BindView(R.id.shop_credible_layout)
	LinearLayout shopCredibleLayout;
	/**
	 * Grid the credibility icons are inflated into; it is cleared and refilled on each bind.
	 */
	@BindView(R.id.flags_fix_shop_credible_layout)
	FixGridLayout fixGridShopCredibleLayout;

	/**
	 * Badge that is set INVISIBLE rather than GONE when absent, so the row keeps its layout.
	 */
	@BindView(R.id.product_tips)
	ImageView productTips;


	/**
	 * Checkbox area, visible only while the activity is in edit mode.
	 */
	LinearLayout layout_select;
	ImageView img_select;
	LinearLayout layout_content;
	LinearLayout layout_hongbao;
	/**
	 * Red-packet count, taken from getEnvelope_quantity when that count is above zero.
	 */
	TextView txt_red_count;
	TextView txt_status_desc;

	/**
	 * Receives every selection toggle, with the new state and the product id.
	 */
	IFavouriteItemEditCheckChangeListener listener;

	public FavouriteScViewHolder(BaseActivity activity, ViewGroup parent, IFavouriteItemEditCheckChangeListener listener) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_sc, parent, false));

		this.listener = listener;

        // These views carry no BindView annotation, so they are looked up by hand in the same
        // inflated view.
        layout_select = (LinearLayout) view.findViewById(R.id.layout_select);
        img_select = (ImageView) view.findViewById(R.id.img_select);
        layout_content = (LinearLayout) view.findViewById(R.id.layout_content);

        layout_hongbao = (LinearLayout) view.findViewById(R.id.layout_hongbao);
        txt_red_count = (TextView) view.findViewById(R.id.txt_red_count);

        txt_status_desc = (TextView) view.findViewById(R.id.txt_status_desc);

        // Fills the annotated fields. It must run before the label below is set, because
        // tv_tag_yuji_daozhang is one of those fields.
        ButterKnife.bind(this, view);

        // 设置 预计导账时间的文本样式
        SpannableStringBuilder daozhangm = new SpannableStringBuilder();
        // The label joins three string resources, gray, then red (0xFFFF5555), then gray. Its
        // content never depends on the model, so it is built once here instead of on every bind.
        SpannableString yuji = new SpannableString(FendedexApplication.getInstance().getString(R.string.yuji));
        yuji.setSpan(new ForegroundColorSpan(Color.GRAY), 0, yuji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        daozhangm.append(yuji);
        SpannableString daozhangtime = new SpannableString(FendedexApplication.getInstance().getString(R.string.yuji_daozhang_shijian));
        daozhangtime.setSpan(new ForegroundColorSpan(0xFFFF5555), 0, daozhangtime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        daozhangm.append(daozhangtime);
        SpannableString daozhang = new SpannableString(FendedexApplication.getInstance().getString(R.string.daozhang));
        daozhang.setSpan(new ForegroundColorSpan(Color.GRAY), 0, daozhang.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        daozhangm.append(daozhang);
        tv_tag_yuji_daozhang.setText(daozhangm);
	}

	@Override
	public void bindViewHolder(MyGameDataItem data) {
        ProductInfoModel pr = (ProductInfoModel) data.getData();

        /**
		 * 根据屏幕进行设置布局宽度
		 * */
        ViewGroup.LayoutParams lp = layout_content.getLayoutParams();
        // Reapplied on every bind so the content area's width always equals
        // FendedexApp.getScreenWidth().
        lp.width = FendedexApp.getScreenWidth();
        layout_content.setLayoutParams(lp);

        // Edit mode is read from the activity at bind time. The checkbox image follows the item's
        // own selection flag, so selections survive scrolling.
        if (((MyFavouriteActivity) activity).isEditing) {
            layout_select.setVisibility(View.VISIBLE);

            if (data.isSlected()) {
                img_select.setImageResource(R.drawable.checkbox_pressed);
            } else {
                img_select.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            layout_select.setVisibility(View.GONE);
        }
        // A positive count shows the red-packet row with the number as text, e.g. 3 shows "3";
        // zero or less hides it. setTextViewColorToGray may hide it again further down.
        if(pr.getEnvelope_quantity() > 0){
            layout_hongbao.setVisibility(View.VISIBLE);
            txt_red_count.setText(pr.getEnvelope_quantity() + "");
        }else{
            layout_hongbao.setVisibility(View.GONE);
        }

        txt_status_desc.setText(pr.getProduct_status_desc());

        titleView.setText(StringUtil.halfToFull(pr.product_title));
        // With a null URL the image is cleared so a recycled row does not keep an old picture.
        if (pr.game_pic != null) {
            imageView.setImageURI(Uri.parse(pr.game_pic));
        } else {
            imageView.setImageURI((Uri) null);
        }
        if (pr.channel_icon_url != null) {
            iconView.setImageURI(Uri.parse(pr.channel_icon_url));
        } else {
            iconView.setImageURI((Uri) null);
        }
        if (pr.channel_name != null) {
            // String.replace strips every occurrence of the kehuduan string from the channel name,
            // not just the first.
            String channelName = pr.channel_name.replace(activity.getString(R.string.kehuduan), "");
            tv_channel_name.setText(channelName);
            tv_channel_name.setVisibility(View.VISIBLE);
        } else {
            tv_channel_name.setVisibility(View.GONE);
        }

        // 店铺名称为空时不显示卖家标签
        if (StringUtil.isNotEmpty(pr.seller_shop_name)) {
            // Self-run shops show a fixed label on red. Other shops show at most the first six
            // characters of the shop name plus the shangpufahuo suffix on gray; e.g. an
            // eight-character name keeps only its first six.
            if (pr.self_shop) {
                sellerView.setText(R.string.ziyingfahuo);
                sellerView.setBackgroundColor(0xFFFF5555);
            } else {
                sellerView.setText(((pr.seller_shop_name.length() > 6 ? pr.seller_shop_name.substring(0, 6) : pr.seller_shop_name) + activity.getString(R.string.shangpufahuo)));
                sellerView.setBackgroundColor(Color.GRAY);
            }
            sellerView.setVisibility(View.VISIBLE);
        } else {
            sellerView.setVisibility(View.GONE);
        }

        // 秒到标签与预计到账标签二选一
        if(pr.second_charge){
            tv_tag_second_charge.setVisibility(View.VISIBLE);
            tv_tag_yuji_daozhang.setVisibility(View.GONE);
        } else {
            tv_tag_second_charge.setVisibility(View.GONE);
            tv_tag_yuji_daozhang.setVisibility(View.VISIBLE);
        }

        // 是否可以领取红包
        if(pr.enable_redenvelope){
            tv_tag_can_draw_redpack.setVisibility(View.VISIBLE);
        } else {
            tv_tag_can_draw_redpack.setVisibility(View.GONE);
        }

        // 7日交易额的显示或是不显示
        if (pr.turnover > 0) {
            // Positive turnover is shown as a percentage, e.g. 35 gives the label, a full-width
            // colon and "35%". -1 shows the no-data text; zero and any other negative value fall
            // through to the no-deal string.
            String turnOverViewText = activity.getString(R.string.seven_day_turnover) + "：" + pr.turnover + "%";
            turnOverView.setText(turnOverViewText);
        } else if (pr.turnover == -1) {
            turnOverView.setText(activity.getString(R.string.seven_day_turnover) + "：" + activity.getString(R.string.no_data));
        } else {
            turnOverView.setText(R.string.seven_day_no_deal);
        }

        // 商家信用标签
        final List<String> shopCredibleImgUrlList = pr.shop_credible_imgs;
        if (!pr.self_shop && shopCredibleImgUrlList != null && shopCredibleImgUrlList.size() > 0) {
            // Clearing first stops a recycled holder from stacking the previous product's icons
            // under this one's.
            fixGridShopCredibleLayout.removeAllViews();
            // Cells are sized 14 dp wide by 12 dp high, converted to pixels, before any icon is
            // added.
            fixGridShopCredibleLayout.setmCellHeight(FendedexApp.dipToPx(12));
            fixGridShopCredibleLayout.setmCellWidth(FendedexApp.dipToPx(14));
            for (int i = 0; i < shopCredibleImgUrlList.size(); i++) {
                // Each URL gets its own inflated icon view, added to the grid in list order.
                View flagView = LayoutInflater.from(activity).inflate(R.layout.flag_shop_credible_view, null);
                SimpleDraweeView flagShopCredibleImageView = (SimpleDraweeView) flagView.findViewById(R.id.flag_shop_credible_image_view);
                flagShopCredibleImageView.setImageURI(Uri.parse(shopCredibleImgUrlList.get(i)));
                fixGridShopCredibleLayout.addView(flagView);
            }
            shopCredibleLayout.setVisibility(View.VISIBLE);
        } else {
            shopCredibleLayout.setVisibility(View.GONE);
        }

        // 售价
        priceView.setText(("￥" + StringUtil.getDoubleWithoutPointZero(pr.product_price)));

        double discountInfo = pr.product_discount_info;
        // The discount shows only when trade_mode is not 22 and the value lies strictly between 0
        // and 10. For example, 8.5 shows with the zhe suffix, while 0 or 10 hides the view.
        if (pr.trade_mode != 22 && discountInfo > 0 && discountInfo < 10) {
            discountView.setText(StringUtil.getDoubleWithoutPointZero(discountInfo) + activity.getString(R.string.zhe));
            discountView.setVisibility(View.VISIBLE);
        } else {
            discountView.setVisibility(View.GONE);
        }

        //是否可以使用红包
        if (pr.red_envelope_usable){
            tv_tag_can_use_redpack.setVisibility(View.VISIBLE);
        } else {
            tv_tag_can_use_redpack.setVisibility(View.GONE);
        }

        // 折扣信息
        double sdcDiscountInfo = pr.sdc_max_discount_info;
        // Same open range check as above, but on sdc_max_discount_info and with no trade_mode
        // condition; the note text itself is fixed.
        if (sdcDiscountInfo > 0 && sdcDiscountInfo < 10) {
            sdcDiscountInfoView.setText("(后续充值有优惠)");
            sdcDiscountInfoView.setVisibility(View.VISIBLE);
        } else {
            sdcDiscountInfoView.setVisibility(View.GONE);
        }

        // 产品限时推荐/推广/普通标签
        if (pr.is_cheapest_product) {
            productTips.setVisibility(View.VISIBLE);
            // 自营显示"推荐", 否则显示"推广".
            productTips.setImageResource(pr.self_shop ? R.drawable.product_tips_tuijian : R.drawable.product_tips_tuiguang);
            // The pink background marks the cheapest product. The else branch restores the normal
            // selector so a recycled row does not keep the pink one.
            itemContent.setBackgroundResource(R.drawable.layout_bg_light_pink_selector);
        } else {
            productTips.setVisibility(View.INVISIBLE);
            itemContent.setBackgroundResource(R.drawable.layout_button_selector);
        }

        // This must run after the envelope branch. The gray path hides layout_hongbao even when
        // the count is positive; calling it earlier would be undone by the envelope code.
        if (data.isSetSortId()) {
            setTextViewColorToGray();
        } else {
            setNormalTextViewColor();
        }

        // Each bind replaces the previous listener with one that captures this bind's item and
        // model. It checks edit mode again at click time instead of using the value seen during
        // binding.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是编辑状态
                if (((MyFavouriteActivity) activity).isEditing) {
                    // The selection flag is flipped on the item itself and the checkbox is redrawn
                    // directly, without rebinding the row.
                    data.setSlected(!data.isSlected());
                    if (data.isSlected()) {
                        img_select.setImageResource(R.drawable.checkbox_pressed);
                    } else {
                        img_select.setImageResource(R.drawable.checkbox_normal);
                    }

                    // The listener gets the state after the flip, together with the product id.
                    listener.onItemCheckChange(data.isSlected(), pr.product_id);
                } else {
                    //根据产品编号跳转查看
                    Intent intent = new Intent(activity, ScDetailActivity.class);
                    // The detail screen receives the product id under the extra key "product_id".
                    intent.putExtra("product_id", pr.product_id);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Title color used for items whose isSetSortId is false.
     */
    private void setNormalTextViewColor() {
	    titleView.setTextColor(0xFF333333);
    }

    /**
     * Gray style for items whose isSetSortId is true. The title turns light gray and the
     * red-packet row is hidden whatever the envelope count.
     */
    private void setTextViewColorToGray() {
        layout_hongbao.setVisibility(View.GONE);
        titleView.setTextColor(0xFFA3A3A3);
    }
}
