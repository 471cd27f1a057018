/*
 * Shows one listing's detail page and lets the user buy it. onCreate fetches the listing named by
 * the "product_id" extra and fills the download and shop sections from that response. It then
 * fetches every listing of the same subtype, cheapest first, into a price grid. selectDetail
 * copies the chosen grid entry into the page and sets currentPosition, which the help, download,
 * buy and order steps read back from productInfos. Buying runs through toFormPage, which either
 * opens ScBuyActivity or settles isBindPlatform (from the server's answer or a dialog) and calls
 * createOrder, which opens payment or a service chat and closes this screen.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.ScBuyActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.product.RecommendHelper;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeGridViewAdapterPrice;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.order.CreateOrderModel;
import cn.fendedex.assistant.http.vo.model.product.BindOrCreateSdkAccountModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.order.CreateOrderParam;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.http.vo.param.product.BindOrCrateSdkAccountParam;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScDetailActivity extends BaseActivity {

    @BindView(R.id.product_desc)
    TextView tvProductDesc; // 商品信息
    @BindView(R.id.product_sz_desc)
    TextView tvProductSzDesc;
    /**
     * ButterKnife binds this view to loadProductSzHelpUrl, but onCreate sets its own click
     * listener after bind, and that listener takes the place of the bound one.
     */
    @BindView(R.id.product_sz_help)
    TextView tvProductSzHelp; // 输入帮助
    @BindView(R.id.money)
    LinearLayout llMoney;
    @BindView(R.id.gridview_jiner)
    NoScrollGridView gridViewPrice; // money
    @BindView(R.id.total_price)
    TextView totalPrice; // 总价
    @BindView(R.id.rg_tab)
    RadioGroup rg_tab;
    @BindView(R.id.layout_spjs)
    LinearLayout layout_spjs;
    @BindView(R.id.layout_wsxs)
    LinearLayout layout_wsxs;
    @BindView(R.id.btn_share)
    ImageButton shareBtn;
    @BindView(R.id.take_redenvelope_btn)
    TextView takeRedenvelopeBtn;
    @BindView(R.id.usable_redenvelope_tips_view)
    TextView usableRedenvelopeTipsView;
    @BindView(R.id.buy_button)
    Button buy_button;
    @BindView(R.id.btn_download)
    Button download;
    @BindView(R.id.layout_download)
    RelativeLayout layout_download;
    @BindView(R.id.flags_fix_shop_credible_layout)
    FixGridLayout fixGridShopCredibleLayout;
    @BindView(R.id.shop_credible_layout)
    LinearLayout shopCredibleLayout;
    @BindView(R.id.iv_down_game_icon)
    SimpleDraweeView iv_down_game_icon;
    @BindView(R.id.tv_down_game_name)
    TextView tv_down_game_name;
    @BindView(R.id.tv_down_game_channel)
    TextView tv_down_game_channel;
    @BindView(R.id.iv_shop_icon)
    SimpleDraweeView iv_shop_icon;
    @BindView(R.id.layout_shop)
    RelativeLayout layout_shop;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_shop_desc)
    TextView tv_shop_desc;
    @BindView(R.id.recommend_layout)
    LinearLayout recommend_layout;
    @BindView(R.id.online_time_view)
    TextView onlineTimeView;
    @BindView(R.id.turn_over_view)
    TextView turnOverView;
    @BindView(R.id.include_product_detail)
    View include_product_detail;
    /**
     * Price labels behind the grid adapter; the same list object is handed to the adapter, then
     * cleared and refilled, so its order matches productInfos index for index.
     */
    List<String> priceList = new ArrayList<String>();
    List<ProductListCondition> conditions = new ArrayList<ProductListCondition>();
    List<ProductListOrder> orders = new ArrayList<ProductListOrder>();
    RechargeGridViewAdapterPrice priceAdapter;
    /**
     * Listings from the list request, ordered by price ascending; it is null until that request
     * succeeds, and currentPosition is an index into it.
     */
    List<ProductInfoModel> productInfos;
    /**
     * Index of the selected listing in productInfos; only selectDetail writes it, and the help,
     * download, buy and order steps read it.
     */
    int currentPosition;
    ProductDetailViewHandler productDetailViewHandler;
    LayoutInflater layoutInflater;
    /**
     * Listing returned by the detail request; its ids drive the list request and its shop fields
     * fill the page, while buying uses the selected entry in productInfos instead.
     */
    ProductInfoModel defaultProduct;
    /**
     * Starts as the intent's id, and selectDetail overwrites it with the selected listing's id,
     * which the share link and ScBuyActivity then use.
     */
    String productId;
    String productName;
    String picPath;
    /**
     * Account mode for second-charge orders: true makes createOrder send account_trade_type 3,
     * false sends 1. The support query result or the selection dialog sets it, and it keeps its
     * value between attempts.
     */
    private boolean isBindPlatform = false;
    /**
     * Label from the layout, kept so selectDetail can restore it after showing a taken-down or
     * sold-out label.
     */
    private CharSequence buyButtonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_sc);
        ButterKnife.bind(this);
        // Read before any selectDetail call changes the text, so this holds the layout's own
        // label.
        buyButtonText = buy_button.getText();
        layoutInflater = LayoutInflater.from(this);
        initTitleBarView();
        productDetailViewHandler = new ProductDetailViewHandler(this, include_product_detail, "4");
        // Set after ButterKnife.bind, so on the help text this listener takes the place of the
        // @OnClick one: a tap here uses the selected listing's channel, while the description text
        // still uses defaultProduct's.
        tvProductSzHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProductInfoModel productInfo = productInfos.get(currentPosition);
                UILoader.loadProductSzHelpUrl(ScDetailActivity.this, productInfo.channel_id);
            }
        });
        // Switches between the two tab bodies, so only one of the two layouts is visible at a
        // time.
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd_spjs: // 商品介绍
                        layout_spjs.setVisibility(View.VISIBLE);
                        layout_wsxs.setVisibility(View.GONE);
                        break;
                    case R.id.rd_wsxs:
                        layout_spjs.setVisibility(View.GONE);
                        layout_wsxs.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // getExtras() must return a bundle here, so the launching intent has to carry the
        // product_id extra.
        productId = getIntent().getExtras().getString("product_id");
        // The loading indicator stays up across both requests; the detail success path leaves it
        // up, and the list request's callbacks remove it.
        showLoading();
        ProductInfoRequestParam param = new ProductInfoRequestParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setProduct_type_id("4");
        param.setProduct_id(productId);
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int actionId, Object resultObj, Object... params)
                    throws Exception {
                // The list can only be requested after the detail arrives, because the list query
                // is built from this listing's subtype, game, channel and seller.
                defaultProduct = (ProductInfoModel) resultObj;
                productName = defaultProduct.product_title;
                initDownloadAndShopView(defaultProduct);
                getProductListData();
            }

            @Override
            public void onException(int actionId, Exception ex, Object... params) {
                destroyLoading();
                FendedexApp.toast(ex.getMessage());
            }

            @Override
            public void onCancel(int actionId, Object... params) {
                destroyLoading();
            }
        }).start(1000, "product.get_product_detail", param, ProductInfoModel.class);
    }

    /**
     * Handles taps on the second-charge description text using the channel of the listing from the
     * detail request; any exception is logged rather than thrown.
     */
    @OnClick({R.id.product_sz_desc, R.id.product_sz_help})
    public void loadProductSzHelpUrl() {
        try {
            UILoader.loadProductSzHelpUrl(ScDetailActivity.this, defaultProduct.channel_id);
        } catch (Exception e) {
            Logger.error(CLASS_NAME, "loadProductSzHelpUrl", e.getMessage());
        }
    }

    private void initTitleBarView() {
        TextView titleTextView = (TextView) findViewById(R.id.activity_title);
        titleTextView.setText(getString(R.string.sch_detail));
        ImageButton backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the main app makes the share button visible; otherwise it keeps the visibility set
        // in the layout.
        if (FendedexApp.isMainApp()) {
            shareBtn.setVisibility(View.VISIBLE);
        }
        final String shareText = getString(R.string.chongzhi_share_text);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productId and productName are read at tap time, so the share reflects the
                // listing currently selected in the grid, which may differ from the one opened.
                String shareUrl = ShareUtils.getShareUrl(ShareUtils.TYPE_SC, productId);
                GetShareCodeParam param = new GetShareCodeParam();
                param.setType(1);
                param.setProduct_id(productId);
                ShareUtils.share(ScDetailActivity.this, null, shareUrl, shareText, productName, picPath, param);
            }
        });
    }

    /**
     * Requests up to 100 listings (page 1) whose product_subtype_id equals the opened listing's,
     * sorted by price ascending and narrowed by its game, channel, seller and type. conditions and
     * orders are cleared first so a repeat call does not stack filters.
     */
    private void getProductListData() {
        conditions.clear();
        ProductListCondition whereCondition = new ProductListCondition(
                "product_subtype_id", "EQ", defaultProduct.product_subtype_id + "");
        conditions.add(whereCondition);
        ProductListRequestParam param = new ProductListRequestParam();
        orders.clear();
        ProductListOrder sortOrder = new ProductListOrder("price", "ASC");
        orders.add(sortOrder);
        param.setProduct_id(defaultProduct.product_id);
        param.setPackage_code(null);
        param.setGame_id(defaultProduct.game_id);
        param.setChannel_id(defaultProduct.channel_id);
        param.setSeller_uid(defaultProduct.seller_uid);
        param.setProduct_type_id(defaultProduct.product_type_id);
        param.setStart_no(1);
        param.setPage_size(100);
        param.setSel_where(conditions);
        param.setSel_order(orders);
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int actionId, Object resultObj, Object... params)
                    throws Exception {
                destroyLoading();
                ProductListModel data = (ProductListModel) resultObj;
                productInfos = data.getGoods_list();
                // Each response attaches a fresh adapter built over priceList itself; the list is
                // then cleared so labels from an earlier response are not kept.
                priceAdapter = new RechargeGridViewAdapterPrice(getApplicationContext(), priceList);
                gridViewPrice.setAdapter(priceAdapter);
                priceList.clear();
                // With no listings the price section is hidden and nothing is selected, so
                // selectDetail and the recommendations are not run.
                if (productInfos == null || productInfos.size() == 0) {
                    llMoney.setVisibility(View.GONE);
                    FendedexApp.toast("商品数据为空");
                    return;
                }
                // One label per listing, taken from its original price, so grid position i matches
                // productInfos index i.
                for (int i = 0; i < productInfos.size(); i++) {
                    ProductInfoModel model = productInfos.get(i);
                    double price = model.product_original_price;
                    priceList.add(StringUtil.getDoubleWithoutPointZero(price));
                }
                llMoney.setVisibility(View.VISIBLE);
                // 刷新价格view
                priceAdapter.change(priceList);
                // A grid tap marks the cell and goes through selectDetail, the same path as the
                // initial selection.
                gridViewPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        priceAdapter.setSelect(position); // 刷新价格view的选择
                        selectDetail(position);
                    }
                });
                // Preselects the opened listing, or the cheapest one if that listing is not among
                // the results.
                int position = getPosition();
                priceAdapter.setSelect(position);
                selectDetail(position);
                // 刷新下相关推荐
                RecommendHelper.initView(ScDetailActivity.this, recommend_layout, defaultProduct.game_id, defaultProduct.game_name, defaultProduct.product_type_id);
            }

            @Override
            public void onException(int actionId, Exception ex, Object... params) {
                destroyLoading();
                FendedexApp.toast("商品列表请求出现异常");
            }

            @Override
            public void onCancel(int actionId, Object... params) {
                destroyLoading();
                FendedexApp.toast("取消商品列表请求");
            }
        }).start(2000, "product.get_product_list", param, ProductListModel.class);
    }

    /**
     * 传入的商品id找到定位位置
     */
    protected int getPosition() {
        // Returns the first listing whose product_id equals the opened listing's id as text.
        // Example: opened id "123" and ids ["120", "123"] give 1; if no id matches the result is
        // 0, the cheapest entry given the ascending price order.
        for (int i = 0; i < productInfos.size(); i++) {
            ProductInfoModel model = productInfos.get(i);
            if (String.valueOf(defaultProduct.product_id).equals(model.product_id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Makes the listing at position the current one. It records the index, id and title for later
     * steps, refreshes the shared detail view and the price, and sets the buy button, description,
     * second-charge hints and red-envelope area from that listing's fields.
     */
    private void selectDetail(int position) {
        currentPosition = position;
        ProductInfoModel productListInfo = productInfos.get(position);
        productId = productListInfo.product_id;
        productName = productListInfo.product_title;
        productDetailViewHandler.updateView(this, productListInfo);
        // Shows product_price, which can differ from the product_original_price label shown in the
        // grid cell.
        totalPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productListInfo.product_price));
        // The seller's own listing gets no buy button. For anyone else, product_status other than
        // 7 marks the item as taken down, and otherwise a stock of 0 marks it as sold out. An
        // available item gets the button shown and enabled with its original label.
        if (productListInfo.seller_uid == FendedexAppPrefs.getUid()) {
            buy_button.setVisibility(View.GONE);
        } else {
            buy_button.setVisibility(View.VISIBLE);
            if (productListInfo.product_status != 7) {
                buy_button.setEnabled(false);
                buy_button.setText("已下架");
            } else if (productListInfo.product_stock == 0) {
                buy_button.setEnabled(false);
                buy_button.setText("已售完");
            } else {
                buy_button.setEnabled(true);
                buy_button.setText(buyButtonText);
            }
        }
        // A null game_pic keeps the previous picture, so the share image can come from an earlier
        // selection.
        if (productListInfo.game_pic != null) {
            picPath = productListInfo.game_pic;
        }
        // 商品信息
        if (StringUtil.isNotEmpty(productListInfo.product_info)) {
            // Html.fromHtml parses the markup and toString keeps only its text, so tags and
            // styling are dropped from the description.
            tvProductDesc.setText(Html.fromHtml(productListInfo.product_info).toString());
        } else {
            tvProductDesc.setText("");
        }
        // 是否需要二次充值
        if (productListInfo.second_charge) {
            // The two second-charge hints are always shown or hidden together.
            tvProductSzDesc.setVisibility(View.VISIBLE);
            tvProductSzHelp.setVisibility(View.VISIBLE);
        } else {
            tvProductSzDesc.setVisibility(View.GONE);
            tvProductSzHelp.setVisibility(View.GONE);
        }
        // The red-envelope area appears only when the listing allows envelopes and a non-empty
        // draw text is stored in the preferences; otherwise both the take button and the tips are
        // hidden.
        if (productListInfo.enable_redenvelope && !TextUtils.isEmpty(FendedexAppPrefs.getDrawRedenvelopeText())) {
            // Once an envelope is held, the take button is hidden and the tips view shown; its
            // text is cleared first so text from an earlier listing does not stay.
            if (productListInfo.alread_take_envelope){
                takeRedenvelopeBtn.setVisibility(View.GONE);
                usableRedenvelopeTipsView.setVisibility(View.VISIBLE);
                usableRedenvelopeTipsView.setText("");
                // Only the first envelope in the list is described, and only when its status is 1;
                // any other status leaves the tips empty.
                if (productListInfo.redenvelopes != null && productListInfo.redenvelopes.size() > 0){
                    double denomination = productListInfo.redenvelopes.get(0).getDenomination();
                    int status = productListInfo.redenvelopes.get(0).getStatus();
                    String endtime = productListInfo.redenvelopes.get(0).getEnd_time();
                    String timeStr = "";
                    // With no end time the tips say the envelope expires after 30 minutes.
                    // Otherwise the parsed date gives day of month, hour and minute without
                    // padding: an end on the 5th at 14:07 reads as 5, 14 and 7, with the day, hour
                    // and minute strings between them.
                    if (TextUtils.isEmpty(endtime)){
                        timeStr = "30" + getString(R.string.after_minutes);
                    }else {
                        Date date = DateFormatter.getDateFromStr(endtime);
                        timeStr = date.getDate() +getString(R.string.day)+date.getHours() + getString(R.string.hour)
                                + date.getMinutes() + getString(R.string.minute);
                    }
                    if (status == 1){//未使用
                        usableRedenvelopeTipsView.setText(getString(R.string.red_pack_can_deduction) + denomination + getString(R.string.yuan) + "，" + getString(R.string.will_be) +timeStr+getString(R.string.expire));
                    }
                }
            }else {
                takeRedenvelopeBtn.setVisibility(View.VISIBLE);
                usableRedenvelopeTipsView.setVisibility(View.GONE);
            }
        }else {
            takeRedenvelopeBtn.setVisibility(View.GONE);
            usableRedenvelopeTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the sections that depend only on the opened listing, not on the grid selection: the
     * download entry, shop card, credibility badges, opening hours and seven-day turnover.
     * onCreate calls it once, from the detail response.
     */
    private void initDownloadAndShopView(ProductInfoModel defaultProduct) {
        // 下载
        if (FendedexAppPrefs.getAppConfigData().download_switch > 0) {
            // Reached only when the app-wide download switch is above 0; the entry also needs an
            // apk URL on the listing, and it is hidden if either is missing.
            if (StringUtil.isNotEmpty(defaultProduct.apk_down_url)) {
                layout_download.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(defaultProduct.game_pic)) {
                    iv_down_game_icon.setImageURI(Uri.parse(defaultProduct.game_pic));
                }
                tv_down_game_name.setText(defaultProduct.game_name);
                tv_down_game_channel.setText("（" + defaultProduct.channel_name + "）");

                // The click downloads the listing selected at tap time, and does nothing before
                // the list has loaded or if the index is out of range.
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productInfos != null) {
                            if (productInfos.size() > currentPosition) {
                                downloadApk(productInfos.get(currentPosition));
                            }
                        }
                    }
                });
            } else {
                layout_download.setVisibility(View.GONE);
            }
        } else {
            layout_download.setVisibility(View.GONE);
        }

        // 店铺
        if (StringUtil.isNotEmpty(defaultProduct.seller_shop_name)) {
            // Without a description the text view becomes INVISIBLE and keeps its space, while a
            // missing shop name removes the whole card with GONE.
            if (StringUtil.isNotEmpty(defaultProduct.shop_icon)) {
                iv_shop_icon.setImageURI(Uri.parse(defaultProduct.shop_icon));
            }
            tv_shop_name.setText(defaultProduct.seller_shop_name);
            if (StringUtil.isNotEmpty(defaultProduct.shop_desc)) {
                tv_shop_desc.setText(defaultProduct.shop_desc);
            } else {
                tv_shop_desc.setVisibility(View.INVISIBLE);
            }
        } else {
            layout_shop.setVisibility(View.GONE);
        }

        // 店铺信用
        List<String> shopLabels = defaultProduct.shop_credible_imgs;
        // Badges are hidden when self_shop is set or when no badge image URLs are given.
        if (defaultProduct.self_shop || shopLabels == null || shopLabels.size() <= 0) {
            shopCredibleLayout.setVisibility(View.GONE);
        } else {
            // Existing badges are removed first so the layout holds exactly one view per URL.
            fixGridShopCredibleLayout.removeAllViews();
            // Each badge cell is 16 dp wide and 14 dp tall, converted to pixels before being set
            // on the grid layout.
            int cellHight = FendedexApp.dipToPx(14);
            fixGridShopCredibleLayout.setmCellHeight(cellHight);
            fixGridShopCredibleLayout.setmCellWidth(FendedexApp.dipToPx(16));
            for (int i = 0; i < shopLabels.size(); i++) {
                View flagView = layoutInflater.inflate(R.layout.flag_shop_credible_view, null);
                SimpleDraweeView imageView = (SimpleDraweeView) flagView.findViewById(R.id.flag_shop_credible_image_view);
                imageView.setImageURI(Uri.parse(shopLabels.get(i)));
                fixGridShopCredibleLayout.addView(flagView);
            }
            shopCredibleLayout.setVisibility(View.VISIBLE);
        }

        // 营业时间
        if (defaultProduct.shop_online_time == null || defaultProduct.shop_online_time.equals("")) {
            // A null or empty opening time hides the line.
            onlineTimeView.setVisibility(View.GONE);
        } else {
            onlineTimeView.setText(getString(R.string.yingyeshijian)+"：" + defaultProduct.shop_online_time);
            onlineTimeView.setVisibility(View.VISIBLE);
        }
        // 周成交率 -1 无数据,0 7日无成交
        if (defaultProduct.turnover > 0) {
            // Positive turnover shows as a percentage, -1 shows the no-data text, and 0 or any
            // other value shows that nothing sold in seven days. Example: 85 gives the label, a
            // colon and 85%.
            turnOverView.setText(getString(R.string.seven_day_turnover) + ":" + defaultProduct.turnover + "%");
        } else if (defaultProduct.turnover == -1) {
            turnOverView.setText(getString(R.string.seven_day_turnover) + "：" + getString(R.string.no_data));
        } else {
            turnOverView.setText(getString(R.string.seven_day_no_deal));
        }

    }


    /**
     * Records a tracking event before entering the buy flow.
     */
    public void buyBtnClick(View view) {
        FendedexApp.mtaTrack("click_shouchonghaodetail_button");
        toFormPage();
    }

    private void downloadApk(ProductInfoModel product) {
        try {
            // On Wi-Fi the download is queued at once, passing the game picture only when
            // img_number is above 0; on other networks a tip dialog comes first. Any exception
            // shows a failure toast instead of escaping.
            boolean isWifi = APNUtil.isWifiNetworkAvailable(this);
            if (isWifi) {
                DownLoadFileUtils.addDownLoad(product.game_id, product.game_name, product.getImg_number() > 0 ? product.game_pic : "", product.apk_down_url, ScDetailActivity.this);
            } else {
                DownLoadFileUtils.showDownLoadTipDialog(ScDetailActivity.this, product.game_id,
                        product.game_name, product.game_pic != null ? product.game_pic : "", product.apk_down_url);
            }
        } catch (Exception e) {
            FendedexApp.toast(R.string.add_download_fail);
        }
    }

    /**
     * Buys the selected listing. Users who are not logged in stop at loginCheck. Listings without
     * second charge open ScBuyActivity. Second-charge listings of type "4" first ask the server
     * whether the account can be transferred, and other second-charge listings go straight to
     * createOrder. Exceptions are logged, not thrown.
     */
    private void toFormPage() {
        if (!FendedexApp.loginCheck())
            return;
        try {
            final ProductInfoModel product = productInfos.get(currentPosition);
            if (product.second_charge) {
                if (product.product_type_id.equals("4")) {
                    // 查询当前账号是否绑定平台
                    BindOrCrateSdkAccountParam bindParm = new BindOrCrateSdkAccountParam();
                    bindParm.setUid(FendedexAppPrefs.getUid());
                    bindParm.setSub_id(product.sub_id);
                    showLoading();
                    new FendedexHttpService(new OnTaskResultListener() {
                        @Override
                        public void onProcessData(int actionId, Object resultObj, Object... params) throws Exception {
                            destroyLoading();
                            BindOrCreateSdkAccountModel bindModel = (BindOrCreateSdkAccountModel) resultObj;
                            if (bindModel != null) {
                                // can_transfer 0 and unknown codes order without binding, 2 orders
                                // with binding, and 1 lets the user choose in a dialog that calls
                                // createOrder on confirm. A null model ends the flow with no
                                // order.
                                switch (bindModel.getCan_transfer()) {
                                    case 0:
                                        // 无需绑定
                                        isBindPlatform = false;
                                        createOrder();
                                        break;
                                    case 1:
                                        // 用户选择
                                        showSelectBindOrCreateDialog();
                                        break;
                                    case 2:
                                        // 需要绑定
                                        isBindPlatform = true;
                                        createOrder();
                                        break;
                                    default:
                                        isBindPlatform = false;
                                        createOrder();
                                        break;
                                }
                            }

                        }

                        @Override
                        public void onException(int actionId, Exception ex, Object... params) {
                            // A failed query still goes on to createOrder, with isBindPlatform
                            // holding whatever value it had, which is false unless an earlier
                            // attempt set it.
                            destroyLoading();
                            FendedexApp.toast(ex.getMessage());
                            createOrder();
                        }

                        @Override
                        public void onCancel(int actionId, Object... params) {
                            destroyLoading();
                        }
                    }).start("account.query_user_sdk_support_trs", bindParm,
                            BindOrCreateSdkAccountModel.class);

                } else {
                    createOrder();
                }
            } else {
                // ScBuyActivity gets productId, which selectDetail has set to the selected
                // listing's id.
                Intent intent = new Intent(ScDetailActivity.this, ScBuyActivity.class);
                intent.putExtra("product_id", productId);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(CLASS_NAME, "toFormPage", e.getMessage());
        }
    }

    /**
     * Sends order.create_order for the selected listing. account_trade_type comes from
     * isBindPlatform, so that flag must be set before this call.
     */
    private void createOrder() {
        showLoading(getString(R.string.order_comiting));
        final ProductInfoModel product = productInfos.get(currentPosition);
        CreateOrderParam param = new CreateOrderParam();
        param.order_entrance = "app";
        param.uid = FendedexAppPrefs.getUid();
        param.product_id = product.product_id;
        param.product_type_id = product.product_type_id;
        param.game_server_id = product.server_id;
        param.skip_identify = GlobalVars.skipIdentify;
        if (isBindPlatform) {
            param.account_trade_type = 3;
        } else {
            param.account_trade_type = 1;
        }
        param.pfr = _PFR;
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int actionId, Object resultObj, Object... params)
                    throws Exception {
                destroyLoading();
                CreateOrderModel orderModel = (CreateOrderModel) resultObj;
                // Status 0 opens payment with the order id and the listing's red envelopes; status
                // 2 opens a buyer chat for the order; any other status opens nothing.
                if (orderModel.order_status == 0) {
                    Intent intent = new Intent();
                    intent.setClass(ScDetailActivity.this, PayActivity.class);
                    intent.putExtra("order_id", orderModel.order_id);
                    intent.putExtra("redPacketItemList", (Serializable) product.redenvelopes);//红包
                    startActivity(intent);
                } else if (orderModel.order_status == 2) {
                    UILoader.loadOrderKefuChatBuyer(ScDetailActivity.this, orderModel.order_id, orderModel.order_goods_name, true);
                }
                // A successful order request always finishes this page, whatever the status;
                // errors and cancels keep it open.
                finish();
            }

            @Override
            public void onException(int actionId, Exception ex, Object... params) {
                destroyLoading();
                FendedexApp.toast(ex.getMessage());
            }

            @Override
            public void onCancel(int actionId, Object... params) {
                destroyLoading();
            }
        }).start(1000, "order.create_order", param, CreateOrderModel.class);
    }

    /**
     * Asks the user whether to bind the current login account or create one, then orders on
     * confirm. The two checkboxes act as a radio pair: checking one unchecks the other, and
     * unchecking the only checked one re-checks it. Closing by the icon, back or an outside touch
     * places no order.
     */
    private void showSelectBindOrCreateDialog() {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        LayoutInflater inflaterDl = LayoutInflater.from(this);
        View contentView = inflaterDl.inflate(R.layout.dialog_sc_pro_select_create_mode, null);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(contentView);
        final ImageView img_cancel = (ImageView) contentView.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });
        final TextView txt_tips = (TextView) contentView.findViewById(R.id.txt_tips);
        final TextView txt_bind = (TextView) contentView.findViewById(R.id.txt_bind);
        // A missing or empty QQ nickname selects the phone wording with the stored mobile number;
        // otherwise the QQ wording with the nickname is shown.
        if (null == FendedexAppPrefs.getUserInfo().getQq_nickname() || FendedexAppPrefs.getUserInfo().getQq_nickname().equals("")) {
            txt_tips.setText(R.string.guanlizhanghao_phone);
            txt_bind.setText(getString(R.string.dangqianshoujihaodenglu, FendedexAppPrefs.getUserMobile()));
        } else {
            txt_tips.setText(R.string.guanlizhanghao_qq);
            txt_bind.setText(getString(R.string.dangqianqqhaodenglu, FendedexAppPrefs.getUserInfo().getQq_nickname()));
        }
        LinearLayout layout_bind = (LinearLayout) contentView.findViewById(R.id.layout_bind);
        final CheckBox cb_bind = (CheckBox) contentView.findViewById(R.id.cb_bind);
        final LinearLayout layout_create = (LinearLayout) contentView.findViewById(R.id.layout_create);
        final CheckBox cb_create = (CheckBox) contentView.findViewById(R.id.cb_create);
        // Tapping the whole row toggles its checkbox, so the listeners below handle both row taps
        // and box taps.
        layout_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_bind.setChecked(!cb_bind.isChecked());
            }
        });
        // Checking bind sets isBindPlatform true and clears create; the nested setChecked(false)
        // on create then finds bind checked and stops there.
        cb_bind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isBindPlatform = true;
                    cb_create.setChecked(false);
                } else
                    // 保证一个选中
                    if (!cb_create.isChecked())
                        cb_bind.setChecked(true);
            }
        });
        layout_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_create.setChecked(!cb_create.isChecked());
            }
        });
        cb_create.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isBindPlatform = false;
                    cb_bind.setChecked(false);
                } else
                    // 保证一个选中
                    if (!cb_bind.isChecked())
                        cb_create.setChecked(true);
            }
        });
        Button btn_ok = (Button) contentView.findViewById(R.id.btn_wozhidaole);
        // Confirm closes the dialog, then orders with the isBindPlatform value left by the
        // checkboxes.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
                createOrder();
            }
        });
        mDialog.show();
        // 按默认选中项设置绑定方式
        if (cb_bind.isChecked()) {
            // Runs after show to copy the layout's default checkbox state into isBindPlatform,
            // because no change listener has fired yet.
            isBindPlatform = true;
        } else {
            isBindPlatform = false;
        }
    }

    /**
     * Request code 0 with RESULT_OK brings back red envelopes taken elsewhere: they are appended
     * to the selected listing, which is marked as holding one and redrawn, and the buy flow starts
     * again. Other results go to the Umeng share SDK for its callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result returns here, before reaching the share SDK as well.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 0) {
            try {
                Bundle bundle = data.getExtras();
                List redPacketItemList = (List) bundle.get("redPacketItemList");
                if (redPacketItemList != null && redPacketItemList.size() > 0){
                    final ProductInfoModel product = productInfos.get(currentPosition);
                    if (product != null && product.redenvelopes == null){
                        product.redenvelopes = new ArrayList<>();
                    }
                    product.alread_take_envelope = true;
                    product.redenvelopes.addAll(redPacketItemList);
                    selectDetail(currentPosition);
                    toFormPage();
                }
                // Request 0 returns here even when the list is empty, so it does not reach the
                // share SDK; only an exception in this block falls through to it.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // qq分享回调
        UMShareAPI.get(ScDetailActivity.this)
                .onActivityResult(requestCode, resultCode, data);
    }
}
