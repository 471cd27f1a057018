/*
 * Holds the views of one coupon product row and fills them from a ProductInfoModel. The
 * constructor binds the views through ButterKnife and strikes through the original price once.
 * updateView then sets the image, title, description, selling price, original price, expiry,
 * source link and seller on each bind. Each optional part is shown or hidden on every call, so a
 * recycled row does not carry an earlier item's values. An exception while filling is printed and
 * swallowed.
 */
package cn.fendedex.assistant.activity.product.coupon.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class CouponListViewHolder {
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdvIcon;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_sell_price)
    TextView txtSellPrice;
    @BindView(R.id.txt_org_price)
    TextView txtOrgPrice;
    @BindView(R.id.txt_from_where)
    TextView txtFromWhere;
    @BindView(R.id.txt_from_who)
    TextView txtFromWho;

    public CouponListViewHolder(View view) {
        ButterKnife.bind(this, view);
        // Set once, because the flag stays on the recycled view. Strike-through is added to the
        // paint's other flags.
        txtOrgPrice.getPaint().setFlags(txtOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void updateView(final Activity activity, final ProductInfoModel productInfo) {
        try {
            // 1.图片
            if (productInfo.game_pic != null && !"".equals(productInfo.game_pic)) {
                // A null or empty picture clears the image with an empty URI, so a reused row does
                // not keep the previous icon.
                sdvIcon.setImageURI(Uri.parse(productInfo.game_pic));
            } else {
                sdvIcon.setImageURI("");
            }

            // 2.标题
            txtTitle.setText(StringUtil.halfToFull(productInfo.product_title));
            // 3.简介
            txtDesc.setText(productInfo.product_info);

            // 4.售价
            SpannableStringBuilder sb = new SpannableStringBuilder("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));
            // The span covers only index 0, the currency sign, drawing it at 10 dp converted to
            // pixels while the digits keep the view's own text size.
            sb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, FendedexApp.dipToPx(10), null, null), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 标记开始设置索引，从0开始
            txtSellPrice.setText(sb);

            // 5.原价
            if (productInfo.product_original_price > productInfo.product_price) {
                txtOrgPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_original_price));
                txtOrgPrice.setVisibility(View.VISIBLE);
            } else {
                txtOrgPrice.setVisibility(View.INVISIBLE);
            }

            // 6.失效时间
            txtDate.setText("有效期至："+productInfo.end_time);

            // 7.所属平台
            if (StringUtil.isNotEmpty(productInfo.source)) {
                txtFromWhere.setVisibility(View.VISIBLE);
                txtFromWhere.setText("来自" + productInfo.source + ">>");
            } else {
                txtFromWhere.setVisibility(View.GONE);
            }
            // Whether a click opens anything depends only on source_url; a tap passes source_url
            // and source to UILoader.loadWebPage.
            if(StringUtil.isNotEmpty(productInfo.source_url)){
                txtFromWhere.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UILoader.loadWebPage(activity, productInfo.source_url, productInfo.source);
                    }
                });
            } else {
                // Recycled holders must not keep a previous item's link
                txtFromWhere.setOnClickListener(null);
            }


            // 8.发布用户
            if (StringUtil.isNotEmpty(productInfo.seller_user_nick_name)) {
                txtFromWho.setVisibility(View.VISIBLE);
                // The nickname is HTML-escaped before Html.fromHtml, so any markup in a name shows
                // as literal text instead of being applied.
                txtFromWho.setText(Html.fromHtml("用户 " + TextUtils.htmlEncode(productInfo.seller_user_nick_name) + " 发布"));
            } else {
                txtFromWho.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
