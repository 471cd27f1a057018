/*
 * Shows the order-confirmation screen for one product type, filling the title, server, seller,
 * price, discounts and red-envelope tip from the inherited productInfo. initView only binds views.
 * processProductDataView chooses what to show, hiding each discount unless its value lies strictly
 * between 0 and 10.
 */
package cn.fendedex.assistant.activity.buy;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

public class ScBuyActivity extends BaseBuyActivity {
    SimpleDraweeView iv;
    TextView tvProductName;
    TextView tvProductServer;
    TextView tvProductDesc;
    TextView sellerView;
    TextView tvProductPrice;
    // 折扣，在0到10之间才会显示
    TextView tvProductDiscount;
    // sdc discount info
    TextView tvProductSdcDiscount;
    // 购买数量
    TextView totalNumber, totalPrice;
    // bean discount
    TextView tvBeanDiscount;
    // redenvelope
    private TextView usableRedenvelopeTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the code "4" to the base class's two-argument onCreate.
        super.onCreate(savedInstanceState, "4");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_product_buy_sc);
        setTitle(getString(R.string.title_confirm_order));

        iv = (SimpleDraweeView) findViewById(R.id.product_img);

        tvProductName = (TextView) findViewById(R.id.product_name);
        tvProductServer = (TextView) findViewById(R.id.product_server);
        tvProductDesc = (TextView) findViewById(R.id.product_desc);

        sellerView = (TextView) findViewById(R.id.seller_view);

        tvProductPrice = (TextView) findViewById(R.id.price);
        tvProductDiscount = (TextView) findViewById(R.id.discount_info);
        tvProductSdcDiscount = (TextView) findViewById(R.id.sdc_discount_info);
        tvBeanDiscount = (TextView) findViewById(R.id.tv_bean_discount);

        // serverAreaView is an inherited field, bound here from this layout.
        serverAreaView = (TextView) findViewById(R.id.server_area_view);

        totalNumber = (TextView) findViewById(R.id.total_number);
        totalPrice = (TextView) findViewById(R.id.total_price);

        usableRedenvelopeTipsView = (TextView) findViewById(R.id.usable_redenvelope_tips_view);

        usableRedenvelopeTipsView = (TextView) findViewById(R.id.usable_redenvelope_tips_view);
    }

    @Override
    public void processProductDataView() {
        if (productInfo.game_pic != null)
            iv.setImageURI(Uri.parse(productInfo.game_pic));

        tvProductName.setText(productInfo.product_title);

        // An empty server_name falls back to the all-areas text. The server line also shows the
        // subtype name instead of a channel name.
        String serverName = TextUtils.isEmpty(productInfo.server_name) ? getString(R.string.all_area_can_use) : productInfo.server_name;
        tvProductServer.setText(getString(R.string.area_service) + "：" + productInfo.product_subtype_name + "/" + serverName);

        if (StringUtil.isNotEmpty(productInfo.seller_shop_name)) {
            sellerView.setText(getString(R.string.shop_name) + ": " + productInfo.seller_shop_name);
        } else {
            sellerView.setVisibility(View.GONE);
        }

        tvProductPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));

        // The product discount is never shown for trade mode 22, whatever its value.
        if (productInfo.trade_mode != 22 && productInfo.product_discount_info > 0 && productInfo.product_discount_info < 10) {
            tvProductDiscount.setVisibility(View.VISIBLE);
            tvProductDiscount.setText(StringUtil.getDoubleWithoutPointZero(productInfo.product_discount_info) + getString(R.string.zhe));
        } else {
            tvProductDiscount.setVisibility(View.GONE);
        }

        if (productInfo.sdc_max_discount_info > 0 && productInfo.sdc_max_discount_info < 10) {
            tvProductSdcDiscount.setVisibility(View.VISIBLE);
            tvProductSdcDiscount.setText("(" + getString(R.string.houxudaichong) + StringUtil.getDoubleWithoutPointZero(productInfo.sdc_max_discount_info) + getString(R.string.zhe) + ")");
        } else {
            tvProductSdcDiscount.setVisibility(View.GONE);
        }

        // This only makes the label visible; it sets no text here and never hides it.
        if (productInfo.bean_discount > 0 && productInfo.bean_discount < 10) {
            tvBeanDiscount.setVisibility(View.VISIBLE);
        }

        // The total starts at the price of a single unit.
        totalPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));


        // 红包信息
        if (productInfo.enable_redenvelope && !TextUtils.isEmpty(FendedexAppPrefs.getDrawRedenvelopeText())) {
            // The tip appears only when envelopes are enabled, the stored draw text is non-empty,
            // and the envelope has already been taken. It reads the first entry of redenvelopes.
            if (productInfo.alread_take_envelope) {
                usableRedenvelopeTipsView.setVisibility(View.VISIBLE);
                double denomination = productInfo.redenvelopes.get(0).getDenomination();
                int status = productInfo.redenvelopes.get(0).getStatus();
                String end_time = productInfo.redenvelopes.get(0).getEnd_time();
                String redenvelopeExpiredTime = "";
                // With no end time, the tip reads 30 followed by the after-minutes text. Otherwise
                // it is built from the parsed date's day of month, hour and minute in local time,
                // for example 5, 14 and 30.
                if (TextUtils.isEmpty(end_time)) {
                    redenvelopeExpiredTime = 30 + getString(R.string.after_minutes);
                } else {
                    Date date = DateFormatter.getDateFromStr(end_time);
                    String day = date.getDate() + getString(R.string.day);
                    String hour = date.getHours() + getString(R.string.hour);
                    String minute = date.getMinutes() + getString(R.string.minute);
                    redenvelopeExpiredTime = day + hour + minute;
                }
                // The tip text is set only when the envelope status is 1.
                if (status == 1)
                    usableRedenvelopeTipsView.setText(getString(R.string.red_pack_can_deduction) + denomination + getString(R.string.yuan) + "，" + getString(R.string.will_be)
                        + redenvelopeExpiredTime + getString(R.string.expire));
            } else {
                usableRedenvelopeTipsView.setVisibility(View.GONE);
            }
        } else {
            usableRedenvelopeTipsView.setVisibility(View.GONE);
        }

    }
}
