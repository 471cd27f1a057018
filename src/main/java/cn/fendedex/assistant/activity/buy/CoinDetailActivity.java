/*
 * Shows a game-coin listing and lets the user choose how many units to buy. It is started through
 * the two-argument onCreate of BaseBuyActivity with the type string "1". initView finds the views
 * and attaches the listeners. processProductDataView then fills the views from productInfo and
 * attrList. The share and quantity handlers return early while productInfo is null. The quantity
 * EditText holds the single count: getTotalNumber parses it, the text watcher caps it by stock and
 * by a 999999 order total and updates totalNeedPay, and numberMinus and numberPlus rewrite the
 * text so that the watcher runs again.
 */
package cn.fendedex.assistant.activity.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.FavouriteHelper;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.FavouriteView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;

public class CoinDetailActivity extends BaseBuyActivity implements View.OnClickListener{
    TextView tvProductName;
    TextView tvProductRatio;
    TextView tvProductServer;
    TextView tvProductLeave;
    TextView tvProductPrice;
    SimpleDraweeView iv;
    TextView turnOverView;
    TextView totalPrice;
    ImageButton shareBtn;
    EditText etNumber;
    TextView tvBeanDiscount;
    FavouriteView favouriteView;
    /**
     * Copied from product_title in processProductDataView and used as the share title.
     */
    String productName;
    /**
     * Set only when game_pic is non-null, so it stays null for sharing when the product has no
     * picture.
     */
    String picPath;
    Button payBtn;
    private LinearLayout layout_tips;
    private LinearLayout layout_mode;
    private TextView txt_attr_title;
    private TextView txt_coindetail_tips, txt_buy_mode;

    /**
     * Calls the two-argument onCreate of BaseBuyActivity instead of the framework's one-argument
     * overload, which is why the lint missing-super warning is suppressed; "1" is passed through
     * as given.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, "1");
    }

    @Override
    public void initView() {
        // Every field below is looked up once here, so each id must exist in
        // activity_product_buy_coin or later calls on that field will fail.
        setContentView(R.layout.activity_product_buy_coin);
        setTitle(getString(R.string.coin_detail));

        tvProductName = (TextView) findViewById(R.id.product_name);
        tvProductRatio = (TextView) findViewById(R.id.product_ratio);
        tvProductServer = (TextView) findViewById(R.id.product_server);
        tvProductLeave = (TextView) findViewById(R.id.product_leave);
        tvProductPrice = (TextView) findViewById(R.id.price);
        tvBeanDiscount = (TextView) findViewById(R.id.tv_bean_discount);
        iv = (SimpleDraweeView) findViewById(R.id.product_img);
        turnOverView = (TextView) findViewById(R.id.turn_over_view);
        txt_attr_title = (TextView) findViewById(R.id.txt_attr_title);
        layout_tips = (LinearLayout) findViewById(R.id.layout_tips);
        txt_coindetail_tips = (TextView) findViewById(R.id.txt_coindetail_tips);
        txt_buy_mode=(TextView)findViewById(R.id.txt_buy_mode);
        layout_mode = (LinearLayout) findViewById(R.id.layout_mode);
        // layout_mode is the only view that uses this activity as its click listener, so onClick
        // only has to handle that id.
        layout_mode.setOnClickListener(this);
        totalPrice = (TextView) findViewById(R.id.total_price);
        numSelectLayout = (LinearLayout) findViewById(R.id.num_select_layout);
        shareBtn = (ImageButton) findViewById(R.id.btn_share);
        payBtn = (Button) findViewById(R.id.coin_pay_btn);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before the product data exists does nothing.
                if (productInfo != null) {

                    String priceRatio = "";
                    // When the price or the coin count is zero or negative, the ratio part stays
                    // empty, so there is never a division by zero.
                    if (productInfo.product_price > 0 && productInfo.coin_count > 0
                            ) {
                        // Example: 1000 coins for price 10 divide evenly and print the integer
                        // 100; 1000 coins for price 3 take the else branch and 333.333... is
                        // rounded half-up to 333.33.
                        if (productInfo.coin_count % productInfo.product_price == 0) {
                            int coinsPerYuan = (int) (productInfo.coin_count / productInfo.product_price);
                            priceRatio = getString(R.string.one_yuan_get) + coinsPerYuan + "" + productInfo.product_subtype_name;
                        } else {
                            double coinsPerYuan = productInfo.coin_count / productInfo.product_price;
                            // new BigDecimal(double) keeps the exact binary value of the quotient,
                            // and the two-place rounding is applied to that value.
                            BigDecimal bigDecimal = new BigDecimal(coinsPerYuan);
                            coinsPerYuan = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            priceRatio = getString(R.string.one_yuan_get) + coinsPerYuan + productInfo.product_subtype_name;
                        }
                    }
                    String shareText = getString(R.string.i_see_8868_have) + "《" + productInfo.game_name + "》" + getString(R.string.is_selling) + "，"
                            + priceRatio + "，" + getString(R.string.how_cheap_coming_see);
                    // The URL is built from productInfo.product_id, while the code parameter below
                    // takes the productId field.
                    String shareUrl = ShareUtils.getShareUrl(ShareUtils.TYPE_YXB, productInfo.product_id); //请求分享网址
                    GetShareCodeParam codeParam = new GetShareCodeParam();
                    codeParam.setType(1);
                    codeParam.setProduct_id(productId);
                    // picPath is null here when the product has no game_pic.
                    ShareUtils.share(CoinDetailActivity.this, null, shareUrl, shareText, productName, picPath, codeParam);
                }
            }
        });

        etNumber = (EditText) findViewById(R.id.et_number);

        etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before productInfo is loaded are neither checked nor priced.
                if (productInfo == null)
                    return;
                // getTotalNumber never returns less than 1, so an empty field or a zero is priced
                // as one unit.
                int buyCount = getTotalNumber();
                // Example: price 12.5 and 3 units give 37.5; the product is rounded half-up to two
                // decimals before it is shown and stored.
                totalNeedPay = new BigDecimal(productInfo.product_price * buyCount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                totalPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(totalNeedPay));

                // Clearing the field writes "0", and setText runs this watcher again. On that pass
                // "0" parses to 0 and is priced as one unit, and because the text is no longer
                // empty the recursion stops.
                if ("".equals(etNumber.getText().toString().trim())) {
                    etNumber.setText("0");
                    Utils.moveCursorToLast(etNumber);
                }
                // A stock of 0 or less turns this check off. Example: with stock 5 and input 9 a
                // toast appears and the text becomes 5, which runs the watcher again and reprices
                // 5 units.
                if (productInfo.product_stock > 0 && buyCount > productInfo.product_stock) {
                    FendedexApp.toast(R.string.buy_count_cant_over_stock);
                    etNumber.setText(productInfo.product_stock + "");
                    Utils.moveCursorToLast(etNumber);
                }
                // Double division does not throw on a zero price, and the price guard below then
                // skips the cap. Example: price 3 gives maxNum 333333, and 333333 × 3 = 999999
                // stays within the limit.
                int maxNum = (int) (999999 / productInfo.product_price);
                if (productInfo.product_price > 0) {
                    // maxNum is 0 when the price is above 999999, and in that case the cap is not
                    // applied.
                    if (maxNum > 0 && buyCount > maxNum) {
                        etNumber.setText(maxNum + "");
                        Utils.moveCursorToLast(etNumber);
                    }
                }
            }
        });


        favouriteView = (FavouriteView) findViewById(R.id.favouriteView);
        // Adds or cancels the favourite through FavouriteHelper, depending on the state the view
        // currently shows.
        favouriteView.setOnClickListener(v -> {
            if (!favouriteView.isFavourite()) {
                FavouriteHelper.addFavourite(this, favouriteView, productInfo);
            } else {
                FavouriteHelper.cancelFavourite(this, favouriteView, productInfo);
            }
        });
    }

    /**
     * Expects productInfo to be set: after the tips block its fields are read with no null check.
     */
    @Override
    public void processProductDataView() {
        // The share button is only ever made visible here, never hidden, so outside the main app
        // it keeps the visibility set in the layout.
        if (FendedexApp.isMainApp()) {
            shareBtn.setVisibility(View.VISIBLE);
        }
        if (attrList != null && attrList.size() > 0) {
            txt_attr_title.setVisibility(View.VISIBLE);
        } else {
            txt_attr_title.setVisibility(View.GONE);
        }
        if (productInfo != null && productInfo.tips != null && !productInfo.tips.equals("")) {
            layout_tips.setVisibility(View.VISIBLE);
            txt_coindetail_tips.setText(productInfo.tips);
        } else {
            layout_tips.setVisibility(View.GONE);
        }
        // The order matters. A seller viewing their own listing loses the button even if the item
        // is off sale; otherwise any status other than 7 disables it with the off-sale label; only
        // after that does zero stock give the sold-out label.
        if (productInfo.seller_uid == FendedexAppPrefs.getUid()) {
            payBtn.setVisibility(View.GONE);
        } else if (productInfo.product_status != 7) {
            payBtn.setEnabled(false);
            payBtn.setText("已下架");
        } else if (productInfo.product_stock == 0) {
            payBtn.setEnabled(false);
            payBtn.setText("已售完");
        }
        favouriteView.setFavourite(productInfo.is_favourite);

        tvProductName.setText(productInfo.product_title);
        productName = productInfo.product_title;
        // An empty server_id selects the all_area_can_use text instead of server_name.
        String serverName = TextUtils.isEmpty(productInfo.server_id) ? getString(R.string.all_area_can_use) : productInfo.server_name;

        tvProductServer.setText(getString(R.string.fuwuqi_m) + productInfo.channel_name + "/" + serverName);
        // Same ratio rule as the share text: whole-number quotients print as integers, and other
        // quotients are rounded half-up to two decimals.
        if (productInfo.product_price > 0 && productInfo.coin_count > 0 ) {
            if (productInfo.coin_count % productInfo.product_price == 0) {
                int coinsPerYuan = (int) (productInfo.coin_count / productInfo.product_price);
                tvProductRatio.setText(getString(R.string.one_yuan_get) + coinsPerYuan + "" + productInfo.product_subtype_name);
            } else {
                double coinsPerYuan = productInfo.coin_count / productInfo.product_price;
                BigDecimal bigDecimal = new BigDecimal(coinsPerYuan);
                coinsPerYuan = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tvProductRatio.setText(getString(R.string.one_yuan_get) + coinsPerYuan + productInfo.product_subtype_name);
            }
        }

        // trade_mode 2 sets mode 2 and trade_mode 24 sets mode 1; any other value hides the row
        // and leaves mode unchanged.
        if(productInfo.trade_mode==2){
            layout_mode.setVisibility(View.VISIBLE);
            txt_buy_mode.setText(getString(R.string.trade_mode)+"："+getString(R.string.jishou));
            mode=2;
        }
        else if(productInfo.trade_mode==24){
            layout_mode.setVisibility(View.VISIBLE);
            txt_buy_mode.setText(getString(R.string.trade_mode)+"："+getString(R.string.danbao));
            mode=1;
        }else{
            layout_mode.setVisibility(View.GONE);
        }
        // A positive turnover prints as a percentage, -1 shows the no-data text, and 0 or any
        // other negative value shows the no-deal text.
        if (productInfo.turnover > 0) {
            turnOverView.setText(getString(R.string.seven_day_turnover) + "：" + productInfo.turnover + "%");
        } else if (productInfo.turnover == -1) {
            turnOverView.setText(getString(R.string.seven_day_turnover) + "：" + getString(R.string.no_data));
        } else {
            turnOverView.setText(getString(R.string.seven_day_no_deal));
        }
        tvProductLeave.setText(getString(R.string.stock)+"：" + productInfo.product_stock + getString(R.string.jian));
        tvProductPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));

        // The total starts at one unit's price, which matches the default of 1 in getTotalNumber,
        // until the watcher reprices it.
        totalPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));

        if (productInfo.game_pic != null) {
            iv.setImageURI(Uri.parse(productInfo.game_pic));
            picPath = productInfo.game_pic;
        }
        //开心豆信息
        if (productInfo.bean_discount > 0 && productInfo.bean_discount < 10) {
            // The discount line appears only for values strictly between 0 and 10; otherwise its
            // visibility is left untouched.
            tvBeanDiscount.setText(getString(R.string.kaixindouzhekou, StringUtil.getDoubleWithoutPointZero(productInfo.bean_discount)));
            tvBeanDiscount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decrements the quantity with a floor of 1. Because getTotalNumber already returns at least
     * 1, a field holding 0 or unparsable text becomes 1.
     */
    public void numberMinus(View v) {
        int et = getTotalNumber() - 1;
        if (et <= 1)
            et = 1;

        etNumber.setText(et + "");
        Utils.moveCursorToLast(etNumber);
    }


    /**
     * Refuses any step that would push the total past 999999. Example: at price 10 with 99999
     * units, the check gives 100000 × 10 = 1000000 and the method returns with no change.
     */
    public void numberPlus(View v) {
        int et = getTotalNumber();
        if (productInfo != null && (et + 1) * productInfo.product_price > 999999)
            return;

        // Setting the text runs the watcher, which still applies the stock cap.
        etNumber.setText((et + 1) + "");
        Utils.moveCursorToLast(etNumber);
    }

    /**
     * Parses the field and falls back to 1 when parsing fails. The raw parsed value, which may be
     * 0 or negative, goes into buyCount, while the returned value is raised to at least 1.
     */
    private int getTotalNumber() {
        String text = etNumber.getText().toString();
        int number = 1;
        try {
            number = Integer.parseInt(text);
        } catch (Exception e) {
        }
        buyCount = number;
        return number <= 0 ? 1 : number;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to UMShareAPI, so the share SDK receives the results of
        // activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_mode:tradeModeHelpDialog();
                break;
        }
    }
}
