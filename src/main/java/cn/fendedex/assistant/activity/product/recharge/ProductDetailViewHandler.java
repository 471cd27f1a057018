/*
 * Fills the product header of a detail screen from a ProductInfoModel and handles two taps on it:
 * the red-envelope button and the favourite toggle. The constructor binds the views through
 * ButterKnife, builds the coloured label for the tv_tag_yuji_daozhang tag once and wires the
 * red-envelope button. updateView stores productInfo, productId and both prices, which the two tap
 * handlers read later, so it must run before either tap does useful work. Each call to updateView
 * sets the visibility of every tag and discount label again, so a later call with a new model
 * fully replaces the earlier state. productTypeId is fixed at construction and controls the seller
 * label and the follow-up recharge note.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.DrawRedpackActivity;
import cn.fendedex.assistant.activity.product.FavouriteHelper;
import cn.fendedex.assistant.entity.constant.ProductTradeModeConst;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.FavouriteView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ProductDetailViewHandler {

    @BindView(R.id.product_img)
    SimpleDraweeView iv;

    @BindView(R.id.product_name)
    TextView tvProductName;

    @BindView(R.id.product_server)
    TextView tvProductServer;

    @BindView(R.id.seller_view)
    TextView sellerView;

    @BindView(R.id.tv_tag_second_charge)
    TextView tv_tag_second_charge;
    @BindView(R.id.tv_tag_yuji_daozhang)
    TextView tv_tag_yuji_daozhang;

    @BindView(R.id.tv_tag_can_draw_redpack)
    TextView tv_tag_can_draw_redpack;

    @BindView(R.id.tv_tag_can_use_redpack)
    TextView tv_tag_can_use_redpack;

    @BindView(R.id.price_view)
    TextView tvProductPrice;

    @BindView(R.id.tv_bean_discount)
    TextView tvBeanDiscount;

    @BindView(R.id.discount_view)
    TextView tvProductDiscount;

    @BindView(R.id.sdc_discount)
    TextView tvProductSdcDiscount;

    @BindView(R.id.take_redenvelope_btn)
    TextView takeRedenvelopeBtn;

    @BindView(R.id.favouriteView)
    FavouriteView favouriteView;

    /**
     * Request code for startActivityForResult; the result of DrawRedpackActivity is delivered to
     * the hosting activity's onActivityResult under code 0, not to this handler.
     */
    public static final int REQUESTCODE_TAKE_REDENVELOPE = 0;

    /**
     * Last model passed to updateView. It stays null until the first call, and onclick_f passes it
     * to FavouriteHelper as is.
     */
    ProductInfoModel productInfo;
    BaseActivity activity;
    /**
     * Copied from product_price and sell_price on each update and sent as the "price" and
     * "sellPrice" extras. Both stay 0.0 until the first update.
     */
    double totalNeedPay;
    double sell_price;
    String productId;
    String productTypeId;


    public ProductDetailViewHandler(BaseActivity activity, View rootView, String productTypeId) {
        this.activity = activity;
        this.productTypeId = productTypeId;

        // Must run before the label setup below, which writes to tv_tag_yuji_daozhang, a field
        // that ButterKnife fills from rootView.
        ButterKnife.bind(this, rootView);

        // Joins three strings into one label coloured gray, then 0xffff5555, then gray.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each colour from spreading onto text added at its edges.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString yujiText = new SpannableString(activity.getString(R.string.yuji));
        yujiText.setSpan(new ForegroundColorSpan(Color.GRAY), 0, yujiText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(yujiText);
        SpannableString daozhangTimeText = new SpannableString(activity.getString(R.string.yuji_daozhang_shijian));
        daozhangTimeText.setSpan(new ForegroundColorSpan(0xffff5555), 0, daozhangTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(daozhangTimeText);
        SpannableString daozhangText = new SpannableString(activity.getString(R.string.daozhang));
        daozhangText.setSpan(new ForegroundColorSpan(Color.GRAY), 0, daozhangText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(daozhangText);
        tv_tag_yuji_daozhang.setText(builder);

        // The listener reads the fields when the tap happens, so the extras carry values from the
        // latest updateView call, not from construction.
        takeRedenvelopeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DrawRedpackActivity.class);
                intent.putExtra("price", totalNeedPay);
                intent.putExtra("sellPrice", sell_price);
                intent.putExtra("productId", productId);
                intent.putExtra("setResult", true);
                activity.startActivityForResult(intent, REQUESTCODE_TAKE_REDENVELOPE);
            }
        });
    }


    public void updateView(BaseActivity activity, ProductInfoModel productInfo) {
        this.productInfo = productInfo;
        productId = productInfo.product_id;
        totalNeedPay = productInfo.product_price;
        sell_price = productInfo.sell_price;

        // A null game_pic leaves whatever image was shown before in place instead of clearing it.
        if (productInfo.game_pic != null) {
            iv.setImageURI(Uri.parse(productInfo.game_pic));
        }

        tvProductName.setText(productInfo.product_title);

        // An empty or null server_name is replaced by the all_area_can_use string after the
        // subtype name and the slash.
        String product_server = TextUtils.isEmpty(productInfo.server_name) ? activity.getString(R.string.all_area_can_use) : productInfo.server_name;
        tvProductServer.setText(activity.getString(R.string.area_service) + "：" + productInfo.product_subtype_name + "/" + product_server);

        // 店铺名称
        if (StringUtil.isNotEmpty(productInfo.seller_shop_name)) {
            sellerView.setText(activity.getString(R.string.shop_name) + ": " + productInfo.seller_shop_name);
        } else {
            sellerView.setVisibility(View.GONE);
        }

        // 是否显示自营发货和商铺发货按钮
        if (!"5".equals(productTypeId) && StringUtil.isNotEmpty(productInfo.seller_shop_name)) {
            if (productInfo.self_shop) {
                sellerView.setText(R.string.ziyingfahuo);
                sellerView.setBackgroundColor(0xffff5555);
            } else {
                // A name longer than six characters keeps only its first six; for example, a
                // nine-character name is cut to six. Names of six or fewer are kept whole.
                sellerView.setText((productInfo.seller_shop_name.length() > 6 ? productInfo.seller_shop_name.substring(0, 6) : productInfo.seller_shop_name) + activity.getString(R.string.shangpufahuo));
                sellerView.setBackgroundColor(Color.GRAY);
            }
            sellerView.setVisibility(View.VISIBLE);
        } else {
            sellerView.setVisibility(View.GONE);
        }

        // Exactly one of the second-charge tag and the arrival-time tag is visible after this
        // step.
        if (productInfo.second_charge) {
            tv_tag_second_charge.setVisibility(View.VISIBLE);
            tv_tag_yuji_daozhang.setVisibility(View.GONE);
        } else {
            tv_tag_second_charge.setVisibility(View.GONE);
            tv_tag_yuji_daozhang.setVisibility(View.VISIBLE);
        }

        // The take button shows only while envelopes are enabled and alread_take_envelope is
        // false, so it disappears once an envelope has been taken.
        if (productInfo.enable_redenvelope) { // 可领取红包
            tv_tag_can_draw_redpack.setVisibility(View.VISIBLE);
            if (productInfo.alread_take_envelope) {
                takeRedenvelopeBtn.setVisibility(View.GONE);
            } else {
                takeRedenvelopeBtn.setVisibility(View.VISIBLE);
            }
        } else { // 不可领取红包
            tv_tag_can_draw_redpack.setVisibility(View.GONE);
            takeRedenvelopeBtn.setVisibility(View.GONE);
        }

        tvProductPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));

        // Shown only for values strictly between 0 and 10 outside TRADE_SC_FREE_BUY mode. For
        // example, 8.5 is formatted and followed by the zhe string, while 0 or 10 hides the label.
        if (productInfo.trade_mode != ProductTradeModeConst.TRADE_SC_FREE_BUY
                && productInfo.product_discount_info > 0 && productInfo.product_discount_info < 10) {
            tvProductDiscount.setVisibility(View.VISIBLE);
            tvProductDiscount.setText(StringUtil.getDoubleWithoutPointZero(productInfo.product_discount_info) + activity.getString(R.string.zhe));
        } else {
            tvProductDiscount.setVisibility(View.GONE);
        }

        // Only the visibility is set here; this code never sets the label's text.
        if (productInfo.bean_discount > 0 && productInfo.bean_discount < 10) {
            tvBeanDiscount.setVisibility(View.VISIBLE);
        } else {
            tvBeanDiscount.setVisibility(View.GONE);
        }

        if (productInfo.red_envelope_usable) {
            tv_tag_can_use_redpack.setVisibility(View.VISIBLE);
        } else {
            tv_tag_can_use_redpack.setVisibility(View.GONE);
        }

        // Only product type "4" can show the follow-up recharge note, and only when
        // sdc_max_discount_info is strictly between 0 and 10.
        if ("4".equals(productTypeId)) {
            double sdc = productInfo.sdc_max_discount_info;
            if (sdc > 0 && sdc < 10) {
                tvProductSdcDiscount.setText("(后续充值有优惠)");
                tvProductSdcDiscount.setVisibility(View.VISIBLE);
            } else {
                tvProductSdcDiscount.setVisibility(View.GONE);
            }
        } else {
            tvProductSdcDiscount.setVisibility(View.GONE);
        }

        favouriteView.setFavourite(productInfo.is_favourite);
    }

    /**
     * Chooses add or cancel from the view's current state and passes it the productInfo from the
     * latest updateView call.
     */
    @OnClick(R.id.favouriteView)
    public void onclick_f() {
        //关注/取消关注
        if (!favouriteView.isFavourite()) {
            FavouriteHelper.addFavourite(activity, favouriteView, productInfo);
        } else {
            FavouriteHelper.cancelFavourite(activity, favouriteView, productInfo);
        }
    }

}
