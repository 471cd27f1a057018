/*
 * Shows the order-confirmation screen for an equipment listing and keeps the quantity and total
 * price in step with what the user enters. initView binds the views and listeners, and
 * processProductDataView fills them from productInfo, a product record inherited from
 * BaseBuyActivity. Every quantity change, whether typed into et_number or made by numberMinus and
 * numberPlus, is read back through getTotalNumber, which also writes the inherited buyCount. The
 * text watcher then recomputes totalNeedPay and limits the field to the stock and to the 999999
 * price cap. The offline countdown is cancelled and restarted along with the activity's pause and
 * resume.
 */
package cn.fendedex.assistant.activity.buy;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.FavouriteHelper;
import cn.fendedex.assistant.activity.product.account.adapter.ImageViewPagerAdapter;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.FavouriteView;
import cn.fendedex.assistant.widget.ViewPagerFixed;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.Arrays;

public class EquipDetailActivity extends BaseBuyActivity implements View.OnClickListener {
    /**
     * Product title, set in processProductDataView and passed to the share dialog.
     */
    private String productName;
    private TextView txt_pro_sybtype, txt_down_time, txt_os, txt_channel_server, total_price, bean_discount, txt_pro_title, txt_pro_count, turn_over_view, price, txt_pro_desc, txt_attr_title, txt_tips;
    private EditText et_number;
    private SimpleDraweeView img_game_icon;
    private LinearLayout layout_os, layout_tips, layout_mode;
    private RelativeLayout layout_pic;
    private Button payBtn;
    /**
     * Countdown returned by Utils.setDownTime for the offline time; it is null until a validity
     * value has been shown.
     */
    private CountDownTimer timer;
    private ViewPagerFixed view_pager;
    private ImageViewPagerAdapter adapter;
    private RadioGroup indicator;
    private TextView txt_buy_mode;
    private ImageButton shareBtn;
    /**
     * Image handed to sharing: the first small image, or the game icon when there are no small
     * images.
     */
    private String picPath;
    private View llSkinProcess;

    FavouriteView favouriteView;

    /**
     * Calls the base class's two-argument onCreate with the code "2" instead of the one-argument
     * super, so the lint warning about a missing super call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, "2");

    }

    /**
     * Binds the views and attaches the quantity watcher and the share and favourite listeners. The
     * listeners return early while productInfo is null.
     */
    public void initView() {
        setContentView(R.layout.activity_product_buy_equip);
        setTitle(getString(R.string.title_confirm_order));
        view_pager = (ViewPagerFixed) findViewById(R.id.view_pager);
        layout_pic = (RelativeLayout) findViewById(R.id.layout_pic);
        indicator = (RadioGroup) findViewById(R.id.indicator);
        img_game_icon = (SimpleDraweeView) findViewById(R.id.img_game_icon);
        txt_pro_title = (TextView) findViewById(R.id.txt_pro_title);
        txt_channel_server = (TextView) findViewById(R.id.txt_channel_server);
        txt_pro_count = (TextView) findViewById(R.id.txt_pro_count);
        turn_over_view = (TextView) findViewById(R.id.turn_over_view);
        price = (TextView) findViewById(R.id.price);
        bean_discount = (TextView) findViewById(R.id.tv_bean_discount);

        layout_tips = (LinearLayout) findViewById(R.id.layout_tips);
        txt_tips = (TextView) findViewById(R.id.txt_tips);

        et_number = (EditText) findViewById(R.id.et_number);
        total_price = (TextView) findViewById(R.id.total_price);

        shareBtn = (ImageButton) findViewById(R.id.btn_share);

        txt_attr_title = (TextView) findViewById(R.id.txt_attr_title);
        txt_pro_desc = (TextView) findViewById(R.id.txt_pro_desc);

        txt_pro_sybtype = (TextView) findViewById(R.id.txt_pro_sybtype);
        txt_down_time = (TextView) findViewById(R.id.txt_down_time);

        payBtn = (Button) findViewById(R.id.coin_pay_btn);

        txt_os = (TextView) findViewById(R.id.txt_os);
        layout_os = (LinearLayout) findViewById(R.id.layout_os);

        txt_buy_mode = (TextView) findViewById(R.id.txt_buy_mode);
        layout_mode = (LinearLayout) findViewById(R.id.layout_mode);
        layout_mode.setOnClickListener(this);

        this.llSkinProcess = findViewById(R.id.llSkinProcess);

        // Only afterTextChanged does work. Each setText it makes runs this watcher again, so the
        // total is recomputed from the corrected value.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (productInfo == null)
                    return;
                // Never below 1, so an empty, zero or unparsable field still prices one unit.
                int n = getTotalNumber();

                // Multiplies in double, then rounds half-up to 2 decimals. For example, price 12.5
                // and n 3 give 37.5.
                totalNeedPay = new BigDecimal(productInfo.product_price * n).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                total_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(totalNeedPay));

                // 输入为空时填入0
                if ("".equals(EquipDetailActivity.this.et_number.getText().toString().trim())) {
                    EquipDetailActivity.this.et_number.setText("0");
                    Utils.moveCursorToLast(EquipDetailActivity.this.et_number);
                }

                // Stock is enforced only when it is positive. With stock 10, typing 12 shows a
                // toast and resets the field to 10.
                if (productInfo.product_stock > 0 && n > productInfo.product_stock) {
                    FendedexApp.toast(R.string.buy_count_cant_over_stock);
                    EquipDetailActivity.this.et_number.setText(productInfo.product_stock + "");
                    Utils.moveCursorToLast(EquipDetailActivity.this.et_number);
                }

                if (productInfo.product_price > 0) {
                    // Largest quantity whose total stays within 999999, truncated. For example,
                    // price 300 gives 999999/300 = 3333.33, so 3333, and typing 4000 resets the
                    // field to 3333.
                    int max_price = (int) (999999 / productInfo.product_price);
                    if (max_price > 0 && n > max_price) {
                        EquipDetailActivity.this.et_number.setText(max_price + "");
                        Utils.moveCursorToLast(EquipDetailActivity.this.et_number);
                    }
                }

            }
        });

        // Shares a message built from the game name and title, a URL built from product_id, and a
        // share-code request of type 1 for productId.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (productInfo == null)
                    return;

                String content = getString(R.string.i_see_8868_have) + "：" + productInfo.game_name + productInfo.product_title + "，" + getString(R.string.how_cheap_coming_see);
                String productUrl = ShareUtils.getShareUrl(ShareUtils.TYPE_ZB, productInfo.product_id);

                GetShareCodeParam param = new GetShareCodeParam();
                param.setType(1);
                param.setProduct_id(productId);
                ShareUtils.share(EquipDetailActivity.this, null, productUrl, content, productName, picPath, param);
            }
        });
        favouriteView = (FavouriteView) findViewById(R.id.favouriteView);
        // Toggles the favourite state based on what the view currently shows.
        favouriteView.setOnClickListener(v -> {
            if (!favouriteView.isFavourite()) {
                FavouriteHelper.addFavourite(this, favouriteView, productInfo);
            } else {
                FavouriteHelper.cancelFavourite(this, favouriteView, productInfo);
            }
        });
    }


    @Override
    public void processProductDataView() {
        if (FendedexApp.isMainApp()) {
            shareBtn.setVisibility(View.VISIBLE);
        }

        if (attrList != null && attrList.size() > 0) {
            txt_attr_title.setVisibility(View.VISIBLE);
        } else {
            txt_attr_title.setVisibility(View.GONE);
        }

        // The picture pager is shown only when there is at least one large image.
        if (productInfo.getImgs_big() == null || productInfo.getImgs_big().length <= 0) {
            layout_pic.setVisibility(View.GONE);
        } else {
            layout_pic.setVisibility(View.VISIBLE);
            adapter = new ImageViewPagerAdapter(this, Arrays.asList(productInfo.getImgs_big()));
            view_pager.setAdapter(adapter);
            Utils.setIndicatorIcon(indicator, productInfo.getImgs_big().length, this);
            view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                public void onPageSelected(int arg0) {
                    // RadioGroup.check takes a view id, so the page position is used as the id of
                    // the indicator button to select.
                    indicator.check(arg0);
                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }

        // Trade mode 3 sets mode 2 and trade mode 26 sets mode 1. Any other trade mode hides the
        // mode row and leaves mode unchanged.
        if (productInfo.trade_mode == 3) {
            layout_mode.setVisibility(View.VISIBLE);
            txt_buy_mode.setText(getString(R.string.trade_mode) + "：" + getString(R.string.jishou));
            mode = 2;
        } else if (productInfo.trade_mode == 26) {
            layout_mode.setVisibility(View.VISIBLE);
            txt_buy_mode.setText(getString(R.string.trade_mode) + "：" + getString(R.string.danbao));
            mode = 1;
        } else {
            layout_mode.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(productInfo.operate_system))
            txt_os.setText(productInfo.operate_system);
        else
            layout_os.setVisibility(View.GONE);

        if (productInfo != null && productInfo.tips != null && !productInfo.tips.equals("")) {
            layout_tips.setVisibility(View.VISIBLE);
            txt_tips.setText(productInfo.tips);
        } else {
            layout_tips.setVisibility(View.GONE);
        }

        // Checked in order. The seller's own listing hides the pay button; otherwise a status
        // other than 7 shows the off-shelf label, and otherwise a stock of 0 shows the sold-out
        // label. In both labelled cases the button is disabled.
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
        txt_pro_title.setText(productInfo.product_title);
        productName = productInfo.product_title;

        // An empty server_id shows the all-areas text instead of server_name.
        String chanelServer = TextUtils.isEmpty(productInfo.server_id) ? getString(R.string.all_area_can_use) : productInfo.server_name;
        txt_channel_server.setText(getString(R.string.area_service) + "：" + productInfo.channel_name + "/" + chanelServer);

        // A positive turnover shows as a percentage and -1 shows the no-data text. Zero and other
        // negative values show the no-deals text.
        if (productInfo.turnover > 0) {
            turn_over_view.setText(getString(R.string.seven_day_turnover) + "：" + productInfo.turnover + "%");
        } else if (productInfo.turnover == -1) {
            turn_over_view.setText(getString(R.string.seven_day_turnover) + "：" + getString(R.string.no_data));
        } else {
            turn_over_view.setText(R.string.seven_day_no_deal);
        }

        if (productInfo.product_info == null || productInfo.product_info.equals("")) {
            txt_pro_desc.setVisibility(View.GONE);
        } else {
            // Html.fromHtml returns styled text, but concatenating it with a String keeps only the
            // plain text.
            txt_pro_desc.setText(getString(R.string.product_desc) + "：" + Html.fromHtml(productInfo.product_info));
            txt_pro_desc.setVisibility(View.VISIBLE);
        }

        txt_pro_sybtype.setText(getString(R.string.equip_type) + "：" + productInfo.product_subtype_name);

        if (productInfo.validity == null || productInfo.validity.equals("")) {
            txt_down_time.setVisibility(View.GONE);
        } else {
            // The previous timer is passed in so Utils.setDownTime can work with it, and the
            // returned timer replaces the field.
            timer = Utils.setDownTime(txt_down_time, productInfo.validity, timer, getString(R.string.offline_time) + "：");
            txt_down_time.setVisibility(View.VISIBLE);
        }

        txt_pro_count.setText(getString(R.string.stock) + "：" + productInfo.product_stock + getString(R.string.jian));

        price.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));
        // The total starts at the price of one unit until the quantity changes.
        total_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));

        img_game_icon.setImageURI(Uri.parse(productInfo.game_pic));

        if (productInfo.getImgs_small() != null && productInfo.getImgs_small().length > 0) {
            picPath = productInfo.getImgs_small()[0];
        } else {
            picPath = productInfo.game_pic;
        }

        // The bean discount label appears only for values strictly between 0 and 10. It is never
        // hidden here.
        if (productInfo.bean_discount > 0 && productInfo.bean_discount < 10) {
            bean_discount.setText(getString(R.string.kaixindouzhekou, StringUtil.getDoubleWithoutPointZero(productInfo.bean_discount)));
            bean_discount.setVisibility(View.VISIBLE);
        }

        // The skin-progress section is shown only for the game id "2130".
        if ("2130".equals(productInfo.game_id)) {
            llSkinProcess.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decrements the quantity but never goes below 1. Setting the text triggers the watcher, which
     * recalculates the total.
     */
    public void numberMinus(View v) {
        int n = getTotalNumber();
        n--;

        if (n <= 1)
            n = 1;
        et_number.setText(n + "");
    }

    /**
     * Refuses an increment that would push the total past 999999. At price 300, going from 3333 to
     * 3334 would give 1000200, so nothing changes.
     */
    public void numberPlus(View v) {
        int n = getTotalNumber();
        if (productInfo != null) {
            if ((n + 1) * productInfo.product_price > 999999)
                return;
        }
        et_number.setText((n + 1) + "");
    }

    /**
     * Parses the field, falling back to 1 on any parse failure. buyCount keeps the raw value, so
     * "0" stores 0 while the method returns 1.
     */
    private int getTotalNumber() {
        String s = et_number.getText().toString();
        int n = 1;
        try {
            n = Integer.parseInt(s);
        } catch (Exception e) {
        }

        buyCount = n;
        if (n <= 0)
            n = 1;
        return n;
    }

    @Override
    protected void onPause() {
        // Stops the countdown while the screen is not visible.
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (timer != null) {
            // CountDownTimer.start counts again from the full duration the timer was built with.
            timer.start();
        }
        super.onResume();
    }

    /**
     * Only the trade-mode row is registered with this listener; it opens the trade-mode help
     * dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mode:
                tradeModeHelpDialog();
                break;
        }
    }
}
