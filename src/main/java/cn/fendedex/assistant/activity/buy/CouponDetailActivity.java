/*
 * Shows a coupon listing. It is started through BaseBuyActivity with the type string "8", and
 * ButterKnife fills the view fields and wires the favourite click. processProductDataView renders
 * productInfo: the title, the description, the sale price, the struck-through original price, the
 * expiry date, an optional source link and seller nickname, the pay-button state, the favourite
 * flag and an optional APK download row. The download button calls downloadApk, which adds the
 * game straight to the download list on Wi-Fi and otherwise asks first through a tip dialog.
 */
package cn.fendedex.assistant.activity.buy;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.FavouriteHelper;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.widget.FavouriteView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 消费券详情
 */
public class CouponDetailActivity extends BaseBuyActivity {

    @BindView(R.id.total_price)
    TextView tvTotalPrice;
    @BindView(R.id.layout_download)
    LinearLayout layout_download;
    @BindView(R.id.btn_down_game)
    Button btnDownloadApk;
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
    @BindView(R.id.favouriteView)
    FavouriteView favouriteView;
    @BindView(R.id.coin_pay_btn)
    Button payBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the two-argument onCreate of BaseBuyActivity and passes "8" through as given.
        super.onCreate(savedInstanceState, "8");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_product_buy_coupon);
        setTitle("淘券券商品详情");
        // Binding must follow setContentView, because the binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        // ORs in the strike-through flag so that the paint's other flags are kept.
        txtOrgPrice.getPaint().setFlags(txtOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @OnClick(R.id.favouriteView)
    public void onclick_f() {
        if (!favouriteView.isFavourite()) {
            FavouriteHelper.addFavourite(this, favouriteView, productInfo);
        } else {
            FavouriteHelper.cancelFavourite(this, favouriteView, productInfo);
        }
    }

    @Override
    public void processProductDataView() {
        showLayoutContent();
        // Any exception while filling the views is only printed, so the views that were not yet
        // reached keep their previous content.
        try{
            sdvIcon.setImageURI(productInfo.game_pic);
            txtTitle.setText(StringUtil.halfToFull(productInfo.product_title));
            txtDesc.setText(productInfo.product_info);

            SpannableStringBuilder ssb1 = new SpannableStringBuilder("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));
            // Shrinks only the first character, the currency sign, to 10dp.
            ssb1.setSpan(new TextAppearanceSpan(null, 0, FendedexApp.dipToPx(10), null, null), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            txtSellPrice.setText(ssb1);

            // The original price shows only when it is higher than the sale price; INVISIBLE keeps
            // its space, so the layout does not shift.
            if (productInfo.product_original_price > productInfo.product_price) {
                txtOrgPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_original_price));
                txtOrgPrice.setVisibility(View.VISIBLE);
            } else {
                txtOrgPrice.setVisibility(View.INVISIBLE);
            }

            txtDate.setText("有效期至：" + productInfo.end_time);

            if (StringUtil.isNotEmpty(productInfo.source)) {
                txtFromWhere.setVisibility(View.VISIBLE);
                txtFromWhere.setText("来自" + productInfo.source + ">>");
            } else {
                txtFromWhere.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(productInfo.source_url)) {
                // The link listener is added only when a source URL exists, and it is never
                // removed here.
                txtFromWhere.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UILoader.loadWebPage(CouponDetailActivity.this, productInfo.source_url,
                                productInfo.source);
                    }
                });
            }

            if (StringUtil.isNotEmpty(productInfo.seller_user_nick_name)) {
                txtFromWho.setVisibility(View.VISIBLE);
                // Html.fromHtml also interprets any markup contained in the nickname.
                txtFromWho.setText(Html.fromHtml("用户 " + productInfo.seller_user_nick_name + " 发布"));
            } else {
                txtFromWho.setVisibility(View.GONE);
            }

            tvTotalPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));

            // Same order as on the coin screen: an own listing hides the button, a status other
            // than 7 marks it off sale, and only then does zero stock mark it sold out.
            if (productInfo.seller_uid == FendedexAppPrefs.getUid()) {
                payBtn.setVisibility(View.GONE);
            } else if (productInfo.product_status != 7) {
                payBtn.setEnabled(false);
                payBtn.setText("已下架");
            } else if (productInfo.product_stock == 0) {
                payBtn.setEnabled(false);
                payBtn.setText("已售完");
            }

            //收藏
            favouriteView.setFavourite(productInfo.is_favourite);

            //下载APK
            if (FendedexAppPrefs.getAppConfigData().download_switch > 0 &&
                    StringUtil.isNotEmpty(productInfo.apk_down_url)) {
                // The row needs both the app-wide download switch above 0 and a non-empty APK URL.
                layout_download.setVisibility(View.VISIBLE);
                // Without a game name the button keeps its layout text.
                if (StringUtil.isNotEmpty(productInfo.game_name))
                    btnDownloadApk.setText("下载" + productInfo.game_name);
                btnDownloadApk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productInfo != null)
                            downloadApk(productInfo);
                    }
                });
            } else {
                layout_download.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On Wi-Fi the game is queued at once, with its picture only when getImg_number is positive.
     * Otherwise showDownLoadTipDialog is called with the picture, or an empty string when there is
     * none. Any exception becomes a failure toast.
     */
    private void downloadApk(ProductInfoModel info) {
        //加入到下载管理
        try {
            boolean haswifi = APNUtil.isWifiNetworkAvailable(GlobalVars.context);
            if (haswifi) {
                DownLoadFileUtils.addDownLoad(info.game_id, info.game_name,
                        info.getImg_number() > 0 ? info.game_pic : "",
                        info.apk_down_url, this);
            } else {
                DownLoadFileUtils.showDownLoadTipDialog(this, info.game_id, info.game_name,
                        info.game_pic != null ? info.game_pic : "",
                        info.apk_down_url);
            }
        } catch (Exception e) {
            FendedexApp.toast(R.string.add_download_fail);
        }
    }
}
