/*
 * Shows the details of one order and the actions open to the buyer at its current status.
 * initLocalData reads the order id from the intent, and initRemoteData then calls getOrderInfo,
 * which sends an "order.get_order_info" request. The reply reaches onProcessData, which stores the
 * OrderModel and fills the screen through updateView, updateInsuranceView and the recommendation
 * list. Every click goes through onClick and reads the shared orderModel, so until it loads, every
 * click except back is ignored. For unpaid orders, setPayTimer starts a countdown that switches
 * the screen to the cancelled state when it runs out, and onDestroy stops that countdown.
 */
package cn.fendedex.assistant.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.activity.buy.CouponDetailActivity;
import cn.fendedex.assistant.activity.buy.DLDetailActivity;
import cn.fendedex.assistant.activity.buy.EquipDetailActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.RecommendHelper;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.DcDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.activity.profile.BaseProfileActivity;
import cn.fendedex.assistant.activity.shoes.ShoesDetailActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.ChatService;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.widget.HttpTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订单详情也
 *
 */
@SuppressLint("SetTextI18n")
public class OrderDetailActivity extends BaseProfileActivity implements View.OnClickListener, OnTaskResultListener {

    private ImageButton backBtn;
    private TextView titleView;

    /**
     * Header views for the order; updateView fills all of them from orderModel.
     */
    private TextView orderIDView;
    private TextView orderStatusView;
    private TextView orderNameView;
    private TextView goodsPriceView;
    private TextView goodsTotalPriceView;
    private TextView productCountView;
    private TextView actualPriceView;
    private TextView timeView;
    private SimpleDraweeView imageView;
    /**
     * The account, password and safekey texts below are also the source for the copy buttons, so
     * copying always returns what updateView last wrote, trimmed.
     */
    private TextView gameAccountView;
    private TextView gameAccoutInfoView;
    private TextView gamePwdView;
    private TextView tvGameSafekeyView;
    private TextView copyAccountBtn;
    private TextView copyPwdBtn;
    private TextView copySafekeyBtn;
    /**
     * Shared by the per-status description and the unpaid countdown; while the countdown runs,
     * setPayTimer overwrites this text on every tick.
     */
    private TextView txtStatusDesc;
    private Button downloadButton;
    private Button arbiButton;
    /**
     * Its click handler is not routed through onClick; updateInsuranceView swaps it according to
     * the insurance and claim status.
     */
    Button btn_insurance_option;
    /**
     * The label and meaning follow the order status: continue paying at status 0, contact support
     * at 2 and 4. onClick reads the status again to choose the action.
     */
    private Button handleButton;//订单操作按钮
    private Button buyAgainButton;//再来一单
    /**
     * Both 360 buttons are shown only for trade mode 36 orders at status 2, and
     * getStatus_of_360_account decides which one appears.
     */
    private Button btn_qubangding;
    private Button btn_qushouquan;
    //优惠券
    private Button couponButton;
    /**
     * Usage tip text; updateView sets it for product types "4", "5" and "6" and for account trade
     * type 3.
     */
    private TextView tipTXT;

    private LinearLayout copyOrderIdButton;

    private LinearLayout gameScAccoutInfoView;
    /**
     * Holds one inflated key/value row per kf_attr entry; setKeFuMsg rebuilds it.
     */
    private LinearLayout KeFuInfoLayout;//客服返回的账号密码等所在的layout
    private TextView accountProTypeGameName;
    private TextView accountServerInfoView;
    private TextView productTypeGameName;
    private TextView channelServerInfoView;
    private TextView productRedTXT;

    /**
     * Tapping the product block does the same as the buy-again button.
     */
    private RelativeLayout productInfoLayout;
    private LinearLayout recommendLayout;
    private LinearLayout gameInfoLayout;
    /**
     * Opens the status detail screen, but only while img_right_tag is visible.
     */
    private RelativeLayout layout_status;
    private LinearLayout gameClinetInfoLayout;//游戏操作
    /**
     * Block for the fkdb info; it is shown only when the order is paid, has fkdb info and
     * isClick_fkdb is true.
     */
    private RelativeLayout layout_fkdb;
    private LinearLayout layout_bind_platform, layout_create_new_account;
    private TextView txt_bind_platform;
    private LinearLayout gameSafekeyLayout;
    /**
     * Insurance views filled by updateInsuranceView; the fee and policy id live in
     * layout_insurance_order_info, and the state text and button live in layout_insurance.
     */
    View layout_insurance;
    TextView tv_insurance_desc;
    View layout_insurance_order_info;
    TextView txt_insuracne_fee;
    TextView txt_insuracne_order_id;
    private TextView txtFkdbStatus;
    private TextView txtFkdbTitle;
    private TextView txtFkdbDesc;
    private TextView tv_activate;
    private TextView txtRedbag;
    View layout_actual_price;
    /**
     * Its visibility also acts as the switch that decides whether a tap on layout_status opens the
     * status detail screen.
     */
    private ImageView img_right_tag;
    private LinearLayout sdcAccountLayout;
    private TextView sdcAccountText;

    /**
     * Taken from the "order_id" extra. It stays null when the intent has no extras, and it is also
     * the id handed to the insurance claim screens.
     */
    private String orderID;
    /**
     * Null until the first successful load; onClick and buyAgain both return early while it is
     * null.
     */
    private OrderModel orderModel;
    private FendedexHttpService fendedexHttpService;

    /**
     * Action codes passed to fendedexHttpService and handed back in onProcessData and onException
     * so the replies can be told apart.
     */
    public final int GET_ORDER_INFO_ACTION = 0;
    public final int ORDER_FINISH_ACTION = 2;
    /**
     * Status label shown in orderStatusView and passed to the status detail screen; the
     * countdown's onFinish rewrites it to the cancelled label.
     */
    private String orderType = "";
    /**
     * Status description; it is assigned only for statuses 2, 4, 5 and 8, and otherwise stays "".
     */
    private String orderTypeDesc = "";
    /**
     * Assigned only for unpaid orders (status 0), so the status detail screen gets "" for every
     * other status.
     */
    private String cteateTimeStr = "";
    /**
     * Container for the action buttons; updateView shows it only when at least one button inside
     * is visible.
     */
    private LinearLayout layout_bottom_button;

    /**
     * Only hands off to the superclass; the screen setup happens in initView, initLocalData and
     * initRemoteData.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Layout resource for this screen; every id looked up in initView must exist in it.
     */
    @Override
    protected int createContentView() {
        return R.layout.activity_myorder_detail;
    }

    /**
     * Finds the views and registers this activity as the click listener for the ids handled in
     * onClick. No data is present yet, so nothing is filled in here.
     */
    @Override
    protected void initView() {
        this.backBtn = findViewById(R.id.activity_back_btn);
        this.backBtn.setOnClickListener(this);

        this.titleView = findViewById(R.id.activity_title);
        this.titleView.setText(R.string.order_detail);

        this.orderIDView = findViewById(R.id.order_id_view);
        this.orderStatusView = findViewById(R.id.order_status_view);
        this.orderNameView = findViewById(R.id.order_good_name_view);
        goodsPriceView = findViewById(R.id.goods_price_view);
        goodsTotalPriceView = findViewById(R.id.goods_total_price_view);

        timeView = findViewById(R.id.time);
        productCountView = findViewById(R.id.product_count_view);
        imageView = findViewById(R.id.imageView);
        // The download button gets its click handler later, in setDownloadBtn, and not from this
        // activity.
        downloadButton = findViewById(R.id.download_button);
        arbiButton = findViewById(R.id.arbitration_button);
        arbiButton.setOnClickListener(this);
        handleButton = findViewById(R.id.handler_button);
        handleButton.setOnClickListener(this);
        buyAgainButton = findViewById(R.id.buy_again_button);
        buyAgainButton.setOnClickListener(this);

        couponButton = findViewById(R.id.coupon_button);
        couponButton.setOnClickListener(this);
        productInfoLayout = findViewById(R.id.product_info_layout);
        // Routes to buyAgain, the same as buy_again_button.
        productInfoLayout.setOnClickListener(this);
        copyOrderIdButton = findViewById(R.id.copy_order_id_button);
        copyOrderIdButton.setOnClickListener(this);
        productTypeGameName = findViewById(R.id.txt_pro_type_and_game_name);
        channelServerInfoView = findViewById(R.id.txt_channel_and_server);
        gameInfoLayout = findViewById(R.id.game_account_info_layout);
        gameAccoutInfoView = findViewById(R.id.tv_game_account_info);
        KeFuInfoLayout = findViewById(R.id.game_account_info_view);
        gameScAccoutInfoView = findViewById(R.id.game_sc_account_info_view);
        accountProTypeGameName = findViewById(R.id.txt_account_pro_type_and_game_name);
        accountServerInfoView = findViewById(R.id.txt_account_pro_channel_and_server);


        gameAccountView = findViewById(R.id.game_account_view);
        copyAccountBtn = findViewById(R.id.copy_account_button);
        copyAccountBtn.setOnClickListener(this);
        gamePwdView = findViewById(R.id.game_password_view);
        copyPwdBtn = findViewById(R.id.copy_password_button);
        copyPwdBtn.setOnClickListener(this);

        gameSafekeyLayout = findViewById(R.id.game_safekey_layout);
        tvGameSafekeyView = findViewById(R.id.game_safekey_view);
        copySafekeyBtn = findViewById(R.id.copy_game_safekey_btn);
        copySafekeyBtn.setOnClickListener(this);
        productRedTXT = findViewById(R.id.goods_redbag_price_view);
        txtRedbag = findViewById(R.id.txt_redbag_desc);
        actualPriceView = findViewById(R.id.actual_price_view);

        layout_bottom_button = findViewById(R.id.layout_bottom_button);
        tipTXT = findViewById(R.id.tv_tip);
        // Account row shown for product types "5" and "6" at status 6; updateView fills it with
        // the game account.
        sdcAccountLayout = findViewById(R.id.sdc_account_layout);
        sdcAccountText = findViewById(R.id.tv_sdc_account);
        gameClinetInfoLayout = findViewById(R.id.game_client_info_layout);
        layout_fkdb = findViewById(R.id.layout_fkdb);
        txtFkdbStatus = findViewById(R.id.txt_fkdb_status);
        txtFkdbTitle = findViewById(R.id.txt_fkdb_title);
        txtFkdbDesc = findViewById(R.id.txt_fkdb_desc);
        tv_activate = findViewById(R.id.tv_xuanchuan);
        layout_status = findViewById(R.id.layout_status);
        // onClick acts on this only when img_right_tag is visible.
        layout_status.setOnClickListener(this);
        txtStatusDesc = findViewById(R.id.txt_status_desc);
        img_right_tag = findViewById(R.id.img_right_tag);
        layout_bind_platform = findViewById(R.id.layout_bind_platform);
        txt_bind_platform = findViewById(R.id.txt_bind_platform);
        layout_create_new_account = findViewById(R.id.layout_create_new_account);
        recommendLayout = findViewById(R.id.recommend_layout);
        btn_qubangding = findViewById(R.id.btn_qubangding);
        btn_qushouquan = findViewById(R.id.btn_qushouquan);
        // Both handlers pass the order id to Option360AccountActivity; the authorise button also
        // passes the account and password.
        btn_qubangding.setOnClickListener(this);
        btn_qushouquan.setOnClickListener(this);

        layout_insurance = findViewById(R.id.layout_insurance);
        tv_insurance_desc = findViewById(R.id.tv_insurance_desc);
        // No listener is set here; updateInsuranceView attaches one each time it shows this
        // button.
        btn_insurance_option = findViewById(R.id.btn_insurance_option);
        layout_insurance_order_info = findViewById(R.id.layout_insurance_order_info);
        txt_insuracne_fee = findViewById(R.id.txt_insuracne_fee);
        txt_insuracne_order_id = findViewById(R.id.txt_insuracne_order_id);
        layout_actual_price = findViewById(R.id.layout_actual_price);
    }

    /**
     * Creates the HTTP service bound to this activity as listener and reads the order id. It must
     * run before initRemoteData, which uses both.
     */
    @Override
    protected void initLocalData() {
        fendedexHttpService = new FendedexHttpService(this);
        // Clears the static order-message flag, since opening an order detail counts as seeing the
        // pending order notification.
        PushDataHandler.HAS_ANY_ORDER_MSG = false;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the extras again through getIntent, which returns the same bundle that was
            // null-checked just above.
            this.orderID = getIntent().getExtras().getString("order_id");
        }
    }

    /**
     * Starts the single load of order data; its result arrives in onProcessData or onException.
     */
    @Override
    protected void initRemoteData() {
        this.getOrderInfo(orderID);
    }

    /**
     * Central click dispatcher for the views registered in initView. Every branch reads
     * orderModel, so the guard below must stay first.
     */
    @Override
    public void onClick(View v) {
        // Before the reply arrives, orderModel is null, and any branch except back would fail when
        // it reads from it.
        if (this.orderModel == null && v.getId() != R.id.activity_back_btn) return;//如果订单数据没加载完成，除返回外不做任何操作

        switch (v.getId()) {
            case R.id.activity_back_btn:
                this.back();
                break;
            case R.id.layout_status:
                // img_right_tag is hidden for unpaid orders (status 0) and for product type "8",
                // which turns this row into a plain label.
                if (img_right_tag.getVisibility() == View.VISIBLE) {
                    Intent mIntent = new Intent(OrderDetailActivity.this, OrderStatusDetailActivity.class);
                    // The extras repeat what updateView worked out: status label, description,
                    // unpaid create time, and whether cancel or reminder actions are allowed.
                    mIntent.putExtra("orderId", orderModel.getOrder_id());
                    mIntent.putExtra("pos", 1);
                    mIntent.putExtra("orderStatus", orderType);
                    mIntent.putExtra("desc", orderTypeDesc);
                    mIntent.putExtra("createTime", cteateTimeStr);
                    mIntent.putExtra("quxiao", orderModel.isCan_cancel_order());
                    mIntent.putExtra("cui", orderModel.isCan_reminder());
                    startActivity(mIntent);
                }
                break;
            case R.id.copy_order_id_button:
                // Copies the visible order id, which updateView set from orderModel.getOrder_id().
                StringUtil.copyText(OrderDetailActivity.this, orderIDView.getText().toString().trim());
                break;
            case R.id.product_info_layout:
                // Both the product block and the buy-again button go through buyAgain, so the
                // stock check applies to both.
                this.buyAgain();
                break;
            case R.id.buy_again_button:
                this.buyAgain();
                break;
            case R.id.coupon_button: {
                // 前往使用优惠券
                Intent intent = new Intent(this, MyVoucherActivity.class);
                // Opens the voucher list with isUseableView set to false.
                intent.putExtra("isUseableView", false);
                startActivity(intent);
                break;
            }
            case R.id.arbitration_button:
                // An empty order id skips both chat paths silently.
                if (!TextUtils.isEmpty(this.orderModel.getOrder_id())) {
                    // For a completed order (status 6), the button is labelled as chat history and
                    // opens the order chat with false as the last argument. Handle-button chats
                    // pass true.
                    if (orderModel.getOrder_status() == 6) {
                        UILoader.loadOrderKefuChatBuyer(this, orderModel.getOrder_id(), orderModel.getProduct_name(), false);

                    } else {
                        // Otherwise it asks ChatService which arbitration path applies; the
                        // loading indicator is cleared in each of the three callbacks.
                        showLoading();
                        new ChatService(new OnTaskResultListener() {

                            @Override
                            public void onCancel(int action, Object... args) {
                                destroyLoading();

                            }

                            @Override
                            public void onProcessData(int action, Object data, Object... args) {
                                destroyLoading();

                                if (action == ChatService.GET_CUSTOMER_NUM) {
                                    // For GET_CUSTOMER_NUM, the data is a Boolean: true opens the
                                    // arbitration web page, and false opens the in-app arbitration
                                    // request form.
                                    if ((Boolean) data) {//仲裁客服，要跳转到网页
                                        UILoader.loadZhongcaiKefuUrl(OrderDetailActivity.this, orderModel.getOrder_id());
                                    } else {
                                        //申请仲裁
                                        Intent intent = new Intent(OrderDetailActivity.this, OrderApplyArbitrateActivity.class);
                                        intent.putExtra("order_id", orderModel.getOrder_id());
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onException(int action, Exception e, Object... args) {
                                destroyLoading();

                            }

                        }).getCustomerNum();
                    }

                }
                break;
            case R.id.handler_button:
                // Only statuses 0, 2 and 4 have a handle-button action; any other status makes the
                // click do nothing.
                int status = orderModel.getOrder_status();
                if (status == 0) {//待付款
                    Intent intent = new Intent();
                    intent.setClass(this, PayActivity.class);
                    intent.putExtra("order_id", orderModel.getOrder_id());
                    startActivity(intent);
                } else if (status == 2) {//待发货
                    // Statuses 2 and 4 both open the order chat with true as the last argument.
                    UILoader.loadOrderKefuChatBuyer(this, orderModel.getOrder_id(), orderModel.getProduct_name(), true);

                } else if (status == 4) {//待收货
                    UILoader.loadOrderKefuChatBuyer(this, orderModel.getOrder_id(), orderModel.getProduct_name(), true);
                }

                break;

            case R.id.copy_account_button:
                StringUtil.copyText(this, gameAccountView.getText().toString().trim());
                break;
            case R.id.copy_password_button:
                StringUtil.copyText(this, gamePwdView.getText().toString().trim());
                break;
            case R.id.copy_game_safekey_btn:
                StringUtil.copyText(this, tvGameSafekeyView.getText().toString().trim());
                break;
            case R.id.btn_qubangding:
                // Opens the 360 account binding screen for this order.
                Option360AccountActivity.openActivity(this, orderModel.getOrder_id());
                break;
            case R.id.btn_qushouquan:
                // Opens the 360 authorisation screen and passes the game account and password from
                // the order.
                Option360AccountActivity.openActivity_auth(this, orderModel.getOrder_id(), orderModel.getGame_account(), orderModel.getGame_password());
                break;
        }
    }


    /**
     * 直接下单
     */
    private void buyAgain() {
        // Routes to a product screen based on the product type id; when the product is unavailable
        // it sends the user to NoProductActivity instead.
        if (orderModel == null) return;

        final String productID = this.orderModel.getProduct_id();
        final String productTypeID = this.orderModel.getProduct_type_id();
        final int productStock = this.orderModel.getProduct_stock();
        //商品在架并且有库存
        if (this.orderModel.getProduct_status() != 7 || productStock <= 0) {
            // Unless the product status is 7 and the stock is positive, it opens NoProductActivity
            // with the game identity and a mapped type code.
            Intent intent = new Intent(this, NoProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("packageName", this.orderModel.getPackage_code());
            bundle.putString("gameId", this.orderModel.getGame_id());
            bundle.putString("gameName", this.orderModel.getGame_name());
            bundle.putString("game_image_url", this.orderModel.getGame_pic());
            // Maps the product type id to NoProductActivity's type code; for example "4" gives 1,
            // "7" gives 9 and "8" gives 11. Any other id, such as "10", leaves 0.
            int type = 0;

            if ("4".equals(this.orderModel.getProduct_type_id())) {
                type = 1;
            } else if ("5".equals(this.orderModel.getProduct_type_id())) {
                type = 2;
            } else if ("6".equals(this.orderModel.getProduct_type_id())) {
                type = 3;
            } else if ("3".equals(this.orderModel.getProduct_type_id())) {
                type = 4;
            } else if ("1".equals(this.orderModel.getProduct_type_id())) {
                type = 5;
            } else if ("2".equals(this.orderModel.getProduct_type_id())) {
                type = 6;
            }else if ("7".equals(this.orderModel.getProduct_type_id())) {
                type = 9;
            }else if ("8".equals(this.orderModel.getProduct_type_id())) {
                type = 11;
            }

            bundle.putInt("type", type);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if ("4".equals(productTypeID))
        {
            // In-stock products open the detail screen for their type; most branches pass only
            // product_id, and an id matching no branch does nothing.
            Intent intent = new Intent(this, ScDetailActivity.class);
            intent.putExtra("product_id", productID);
            startActivity(intent);
        } else if ("6".equals(productTypeID))
        {
            Intent intent = new Intent(this, DcDetailActivity.class);
            intent.putExtra("product_id", productID);
            startActivity(intent);
        } else if ("5".equals(productTypeID))
        {
            // Type "5" opens GameInfoActivity with type 8 plus seller, channel and account extras;
            // the game account is sent as both game_account and find_account.
            Intent mIntent = new Intent(OrderDetailActivity.this, GameInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("packageName", this.orderModel.getPackage_code());
            bundle.putString("gameId", this.orderModel.getGame_id());
            bundle.putString("gameName", this.orderModel.getGame_name());
            bundle.putString("game_image_url", this.orderModel.getGame_pic());
            int type = 8;
            bundle.putInt("type", type);
            bundle.putString("game_account", this.orderModel.getGame_account());
            bundle.putString("find_account", this.orderModel.getGame_account());
            bundle.putString("find_channel", this.orderModel.getChannel_id());
            bundle.putInt("find_seller_uid", this.orderModel.getSeller_uid());
            bundle.putString("find_channel_name", this.orderModel.getChannel_name());
            mIntent.putExtras(bundle);
            startActivity(mIntent);

        } else if ("3".equals(productTypeID))
        {
            Intent intent = new Intent(this, GoodsInfoActivity.class);
            intent.putExtra("product_id", productID);
            startActivity(intent);
        } else if ("1".equals(productTypeID))
        {
            Intent intent = new Intent(this, CoinDetailActivity.class);
            intent.putExtra("product_id", productID);
            startActivity(intent);
        } else if ("2".equals(productTypeID))
        {
            Intent intent = new Intent(this, EquipDetailActivity.class);
            intent.putExtra("product_id", productID);
            startActivity(intent);
        } else if ("7".equals(productTypeID))
        {
            Intent intent = new Intent(this, DLDetailActivity.class);
            intent.putExtra("product_id", productID);
            startActivity(intent);
        } else if ("8".equals(productTypeID))
        {
            Intent intent = new Intent(this, CouponDetailActivity.class);
            intent.putExtra("product_id", productID);
            startActivity(intent);
        } else if ("10".equals(productTypeID))//球鞋
        {
            // The "10" product type opens ShoesDetailActivity, and it is also the type that skips
            // recommendations in onProcessData.
            Intent intent = new Intent(this, ShoesDetailActivity.class);
            intent.putExtra("product_id", productID);
            startActivity(intent);
        }


    }

    /**
     * Requests the order for the current uid; OrderModel.class goes with the call, and
     * onProcessData casts the returned object to OrderModel.
     */
    private void getOrderInfo(String orderID) {
        // Every callback (onProcessData, onException, onCancel) calls destroyLoading, so the
        // indicator is removed whichever way the request ends.
        showLoading();
        OrderInfoRequestParam requestData = new OrderInfoRequestParam();
        int uid = FendedexAppPrefs.getUid();
        requestData.setUid(uid);
        requestData.setOrder_id(orderID);

        // GET_ORDER_INFO_ACTION tags the reply, and the listener is this activity, passed to the
        // service in initLocalData.
        this.fendedexHttpService.start(GET_ORDER_INFO_ACTION, "order.get_order_info", requestData, OrderModel.class);
    }

    /**
     * Handles service replies by action code; a load reply fills the whole screen, and a finish
     * reply only reports success.
     */
    @Override
    public void onProcessData(int action, Object paramObj, Object... obj) throws Exception {
        // Clears the loading indicator first, so it goes away even when the model is null.
        this.destroyLoading();

        if (action == GET_ORDER_INFO_ACTION) {
            // A null model leaves the screen unfilled and orderModel null, so every click except
            // back keeps being ignored.
            orderModel = (OrderModel) paramObj;
            if (orderModel != null) {
                this.updateView();
                this.updateInsuranceView();
                // Recommendations are skipped for product type "10"; for other types they are
                // built from the order's game id and name.
                if (!"10".equals(orderModel.getProduct_type_id())) {
                    // The child-count check keeps recommendations from being added twice if this
                    // reply is handled more than once.
                    if (recommendLayout.getChildCount() == 0) {//防止重复刷新
                        RecommendHelper.initView(this, recommendLayout, orderModel.getGame_id(), orderModel.getGame_name(), null, true);
                    }
                }
            }
        } else if (action == ORDER_FINISH_ACTION) {
            // On finish success, it hides the handle button only; it does not reload the order.
            FendedexApp.toast(R.string.querenshouhuochenggong);
            if (handleButton.getVisibility() == View.VISIBLE) {
                handleButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 更新订单信息
     */
    private void updateView() {

        // Shows the fkdb block only for paid orders (status not 0) that carry fkdb info and have
        // isClick_fkdb set; otherwise it hides it.
        if (orderModel.getOrder_status() != 0 && orderModel.getFkdb_info() != null && orderModel.isClick_fkdb()) {
            final OrderModel.Fkdb fkdb = orderModel.getFkdb_info();
            layout_fkdb.setVisibility(View.VISIBLE);
            // The URL is checked at click time: a null URL shows a toast, and otherwise it opens
            // as a web page titled with the fkdb title.
            layout_fkdb.setOnClickListener(v -> {
                if (fkdb.getUrl() != null) {
                    UILoader.loadWebPage(this, fkdb.getUrl(), fkdb.getTitle());
                } else {
                    FendedexApp.toast(R.string.weihuoqu_url);
                }
            });
            txtFkdbStatus.setText(fkdb.getStatus());
            txtFkdbTitle.setText(fkdb.getTitle());
            txtFkdbDesc.setText(fkdb.getContent());
        } else {
            layout_fkdb.setVisibility(View.GONE);
        }
        orderIDView.setText(orderModel.getOrder_id());
        orderNameView.setText(orderModel.getProduct_name());

        // All amounts are shown with a ￥ prefix after StringUtil.getDoubleWithoutPointZero formats
        // them.
        goodsPriceView.setText("￥" + StringUtil.getDoubleWithoutPointZero(orderModel.getGoods_price()));
        goodsTotalPriceView.setText("￥" + StringUtil.getDoubleWithoutPointZero(orderModel.getOrder_amount()));
        productRedTXT.setText("￥" + StringUtil.getDoubleWithoutPointZero(orderModel.getUsed_envelope_amount()));
        // Red packet titles are joined with no separator, so titles "A" and "B" give "(AB)"; with
        // no packets the note is hidden.
        String redDesc = "";
        if (orderModel.getEnvelope_list() != null && orderModel.getEnvelope_list().size() > 0) {
            for (RedPacketItemModel item : orderModel.getEnvelope_list()) {
                redDesc += item.getTitle();
            }
            txtRedbag.setVisibility(View.VISIBLE);
            txtRedbag.setText("(" + redDesc + ")");
        } else {
            txtRedbag.setVisibility(View.GONE);
        }
        timeView.setText(orderModel.getCreate_time());
        productCountView.setText("x" + orderModel.getProduct_count());
        // The actual paid amount is hidden for unpaid (0) and cancelled (8) orders and shown for
        // all other statuses.
        if (orderModel.getOrder_status() == 0 || orderModel.getOrder_status() == 8) {
            layout_actual_price.setVisibility(View.GONE);
        } else {//实际支付
            actualPriceView.setText("￥" + StringUtil.getDoubleWithoutPointZero(orderModel.getOrder_pay_amount()));
            layout_actual_price.setVisibility(View.VISIBLE);
        }
        // These are filled for every status; the switch below decides which of the containing
        // layouts are visible.
        gameAccoutInfoView.setText(orderModel.getGame_account_info());
        accountProTypeGameName.setText("【" + orderModel.getProduct_type_name() + "】" + orderModel.getGame_name());
        accountServerInfoView.setText(orderModel.getProduct_subtype_name() + "/" + orderModel.getGame_server_name());
        gameAccountView.setText(orderModel.getGame_account());
        gamePwdView.setText(orderModel.getGame_password());
        //营销活动
        final String activateUrl = orderModel.getGame_official_website();//官网地址
        final String xuanchuanTxt = orderModel.getGame_official_website_intr();//宣传文案
        // The promotion link appears only when both the URL and the text are non-empty; this
        // method never hides it again.
        if (StringUtil.isNotEmpty(activateUrl) && StringUtil.isNotEmpty(xuanchuanTxt)) {
            tv_activate.setText(xuanchuanTxt);
            tv_activate.setOnClickListener(v -> {
                UILoader.loadWebPage(this, activateUrl, xuanchuanTxt);
            });
            tv_activate.setVisibility(View.VISIBLE);
        }

        // 订单状态
        final int status = orderModel.getOrder_status();
        final String type = orderModel.getProduct_type_id();
        // Arrow and description are reset to visible before the switch, and each case hides what
        // it does not use.
        img_right_tag.setVisibility(View.VISIBLE);
        txtStatusDesc.setVisibility(View.VISIBLE);
        switch (status) {
            // Completed order: shows the download or launch button and reveals the account blocks
            // that match the product type.
            case 6:
                txtStatusDesc.setVisibility(View.GONE);
                this.orderType = getString(R.string.order_state_success);
                orderStatusView.setText(this.orderType);
                handleButton.setVisibility(View.GONE);
                //下载按钮逻辑
                setDownloadBtn(orderModel, downloadButton);
                txtStatusDesc.setVisibility(View.GONE);
                // The chat-history button appears only for orders that are not second_charge and
                // allow support chat.
                if (!orderModel.isSecond_charge() && orderModel.isCan_kefu_chat()) {
                    arbiButton.setVisibility(View.VISIBLE);
                    arbiButton.setText(R.string.chakanliaotianjilu);//查看聊天记录
                } else {
                    arbiButton.setVisibility(View.GONE);
                }
                // Type "3" shows account info, support rows and the sc account block; "4" shows
                // only the sc block; "5" and "6" show the sdc account row and hide the client
                // info; other types hide the whole game info block.
                if ("3".equals(type))
                {
                    gameInfoLayout.setVisibility(View.VISIBLE);
                    gameAccoutInfoView.setVisibility(View.VISIBLE);
                    KeFuInfoLayout.setVisibility(View.VISIBLE);
                    gameScAccoutInfoView.setVisibility(View.VISIBLE);
                } else if ("4".equals(type))
                {
                    gameInfoLayout.setVisibility(View.VISIBLE);
                    gameScAccoutInfoView.setVisibility(View.VISIBLE);
                } else if ("5".equals(type) || "6".equals(type))
                {
                    gameInfoLayout.setVisibility(View.VISIBLE);
                    sdcAccountLayout.setVisibility(View.VISIBLE);
                    gameClinetInfoLayout.setVisibility(View.GONE);
                } else {
                    gameInfoLayout.setVisibility(View.GONE);
                }

                // The tip text is the usage label plus a per-type note that depends on
                // isSecond_charge.
                if ("4".equals(type)) {
                    tipTXT.setVisibility(View.VISIBLE);
                    if (orderModel.isSecond_charge()) {
                        tipTXT.setText(getString(R.string.shiyongshuoming_m) + getString(R.string.sc_shandiandaozhang_tip));//闪电到账
                    } else {
                        tipTXT.setText(getString(R.string.shiyongshuoming_m) + getString(R.string.sc_rengongfahuo_tip));//人工发货
                    }
                } else if ("5".equals(type) || "6".equals(type)) {
                    tipTXT.setVisibility(View.VISIBLE);
                    if (orderModel.isSecond_charge()) {
                        tipTXT.setText(getString(R.string.shiyongshuoming_m) + getString(R.string.sdc_shandiandaozhang_tip));
                    } else {
                        tipTXT.setText(getString(R.string.shiyongshuoming_m) + getString(R.string.sdc_rengongfahuo_tip));
                    }
                }
                //优惠券 的使用
                if ("8".equals(type)) {
                    couponButton.setVisibility(View.VISIBLE);
                }

                break;
            // Statuses 100 and 110 only set their label and hide the description, arbitration and
            // handle buttons.
            case 100:
                this.orderType = getString(R.string.order_state_paying);
                orderStatusView.setText(this.orderType);
                txtStatusDesc.setVisibility(View.GONE);
                arbiButton.setVisibility(View.GONE);
                handleButton.setVisibility(View.GONE);
                break;

            case 110:
                this.orderType = getString(R.string.order_state_pay_fail);
                orderStatusView.setText(this.orderType);
                txtStatusDesc.setVisibility(View.GONE);
                arbiButton.setVisibility(View.GONE);
                handleButton.setVisibility(View.GONE);
                break;

            // Unpaid order: the arrow is hidden, so the status detail screen cannot be opened, and
            // the handle button becomes continue-paying.
            case 0://未付款
                this.orderType = getString(R.string.order_state_not_pay);
                orderStatusView.setText(this.orderType);
                txtStatusDesc.setVisibility(View.GONE);
                img_right_tag.setVisibility(View.GONE);
                arbiButton.setVisibility(View.GONE);
                handleButton.setText(R.string.order_state_continue_pay);
                handleButton.setVisibility(View.VISIBLE);
                cteateTimeStr = orderModel.getCreate_time();
                // setPayTimer reads create_time and current_time and overwrites txtStatusDesc with
                // the remaining time.
                setPayTimer();
                break;
            case 10:
                this.orderType = getString(R.string.order_state_refund);
                orderStatusView.setText(this.orderType);
                txtStatusDesc.setVisibility(View.GONE);
                arbiButton.setVisibility(View.GONE);
                handleButton.setVisibility(View.GONE);
                break;
            // The label depends on isCan_cancel_order; the handle button offers support chat only
            // when the order is not second_charge and allows support chat.
            case 2:
                if (orderModel.isCan_cancel_order()) {
                    this.orderType = getString(R.string.order_state_handling);
                    orderStatusView.setText(this.orderType);
                } else {
                    this.orderType = getString(R.string.dengdaifahuo);//"等待发货"
                    orderStatusView.setText(this.orderType);
                }
                txtStatusDesc.setVisibility(View.VISIBLE);
                this.orderTypeDesc = getString(R.string.maijiafahuohou);
                txtStatusDesc.setText(this.orderTypeDesc);
                arbiButton.setVisibility(View.GONE);
                if (!orderModel.isSecond_charge() && orderModel.isCan_kefu_chat()) {
                    handleButton.setText(R.string.lianxikefu);
                    handleButton.setVisibility(View.VISIBLE);
                } else {
                    handleButton.setVisibility(View.GONE);
                }
                break;
            // Shipped: type "3" gets the arbitration button and account blocks, "4" shows only the
            // sc block, and other types may get the support chat button.
            case 4://已发货
                this.orderType = getString(R.string.order_state_confim_goods);
                orderStatusView.setText(this.orderType);
                this.orderTypeDesc = getString(R.string.qingjishidengluyouxijiaoyanshangpino);
                txtStatusDesc.setText(this.orderTypeDesc);

                if ("3".equals(type)) {
                    gameInfoLayout.setVisibility(View.VISIBLE);
                    gameAccoutInfoView.setVisibility(View.VISIBLE);
                    gameScAccoutInfoView.setVisibility(View.VISIBLE);
                    KeFuInfoLayout.setVisibility(View.VISIBLE);
                    arbiButton.setVisibility(View.VISIBLE);
                    arbiButton.setText(R.string.shenqingzhongcai);//"申请仲裁"
                    handleButton.setVisibility(View.GONE);
                } else if ("4".equals(type)) {
                    gameInfoLayout.setVisibility(View.VISIBLE);
                    gameScAccoutInfoView.setVisibility(View.VISIBLE);
                    arbiButton.setVisibility(View.GONE);
                    handleButton.setVisibility(View.GONE);

                } else {
                    gameInfoLayout.setVisibility(View.GONE);
                    arbiButton.setVisibility(View.GONE);
                    if (!orderModel.isSecond_charge() && orderModel.isCan_kefu_chat()) {
                        handleButton.setText(R.string.lianxikefu);
                        handleButton.setVisibility(View.VISIBLE);
                    } else {
                        handleButton.setVisibility(View.GONE);
                    }
                }

                break;

            // Under arbitration, the description stays visible from the reset above and explains
            // the wait; no action buttons are shown.
            case 5://仲裁中
                this.orderType = getString(R.string.order_state_arbitration);
                orderStatusView.setText(this.orderType);
                arbiButton.setVisibility(View.GONE);
                this.orderTypeDesc = getString(R.string.weiweihushuangfangliyi);
                txtStatusDesc.setText(this.orderTypeDesc);
                if ("3".equals(type)) {
                    gameInfoLayout.setVisibility(View.VISIBLE);
                    gameAccoutInfoView.setVisibility(View.VISIBLE);
                    KeFuInfoLayout.setVisibility(View.VISIBLE);
                } else if ("4".equals(type)) {
                    gameInfoLayout.setVisibility(View.VISIBLE);
                    gameScAccoutInfoView.setVisibility(View.VISIBLE);
                } else {
                    gameInfoLayout.setVisibility(View.GONE);
                }
                handleButton.setVisibility(View.GONE);
                break;

            // For status 7, the account blocks follow the same type rules as status 5, and no
            // action buttons are shown.
            case 7://等待卖家划账号
                this.orderType = getString(R.string.order_state_tansfer_sell_account);
                orderStatusView.setText(this.orderType);
                txtStatusDesc.setVisibility(View.GONE);
                arbiButton.setVisibility(View.GONE);
                handleButton.setVisibility(View.GONE);

                if ("3".equals(type)) {
                    gameInfoLayout.setVisibility(View.VISIBLE);
                    gameAccoutInfoView.setVisibility(View.VISIBLE);
                    gameScAccoutInfoView.setVisibility(View.VISIBLE);
                    KeFuInfoLayout.setVisibility(View.VISIBLE);
                } else if ("4".equals(type)) {
                    gameInfoLayout.setVisibility(View.VISIBLE);
                    gameScAccoutInfoView.setVisibility(View.VISIBLE);
                } else {
                    gameInfoLayout.setVisibility(View.GONE);
                }

                break;

            // Cancelled: the description shows the server's cancel reason, and buy-again becomes
            // available.
            case 8: //已取消
                this.orderType = getString(R.string.order_state_cancel);//已取消
                orderStatusView.setText(this.orderType);
                txtStatusDesc.setVisibility(View.VISIBLE);
                this.orderTypeDesc = orderModel.getCancel_reason();
                txtStatusDesc.setText(this.orderTypeDesc);
                img_right_tag.setVisibility(View.VISIBLE);
                arbiButton.setVisibility(View.GONE);
                handleButton.setVisibility(View.GONE);
                buyAgainButton.setVisibility(View.VISIBLE);
                break;
            // Both the -1 case and any unlisted status show only a label and hide the description
            // and buttons.
            case -1:
                this.orderType = getString(R.string.order_state_delete);//作废
                orderStatusView.setText(this.orderType);
                txtStatusDesc.setVisibility(View.GONE);
                arbiButton.setVisibility(View.GONE);
                handleButton.setVisibility(View.GONE);
                break;
            default:
                this.orderType = getString(R.string.order_state_unknown);//未知
                orderStatusView.setText(this.orderType);
                txtStatusDesc.setVisibility(View.GONE);
                arbiButton.setVisibility(View.GONE);
                handleButton.setVisibility(View.GONE);
                break;
        }

        // The safekey row appears only when the key is non-empty; for type "3" with account trade
        // type 2 it is hidden again below.
        final String gameSafekey = orderModel.getGame_safekey();
        if (TextUtils.isEmpty(gameSafekey)) {
            gameSafekeyLayout.setVisibility(View.GONE);
        } else {
            gameSafekeyLayout.setVisibility(View.VISIBLE);
            tvGameSafekeyView.setText(gameSafekey);
        }

        // The image is loaded only for a non-empty game picture URL; otherwise the view keeps what
        // the layout gave it.
        if (StringUtil.isNotEmpty(orderModel.getGame_pic())) {
            Uri uri = Uri.parse(orderModel.getGame_pic());
            imageView.setImageURI(uri);
        }

        sdcAccountText.setText(orderModel.getGame_account());
        productTypeGameName.setText(orderModel.getProduct_type_name() + "/" + orderModel.getGame_name());
        channelServerInfoView.setText(orderModel.getProduct_subtype_name() + "/" + orderModel.getGame_server_name());
        // Runs after the switch because setKeFuMsg reads gameInfoLayout's visibility; support rows
        // force the game info block visible even when the status case hid it.
        this.setKeFuMsg(orderModel.getKf_attr());


        // An empty account info string hides its view; the type "3" and 360 branches below can
        // show it again with their own text.
        if (StringUtil.isEmpty(orderModel.getGame_account_info())) {
            gameAccoutInfoView.setVisibility(View.GONE);
        }
        // For type "3" orders with account trade type 2, the sc account and safekey blocks are
        // replaced by a tip naming the user's login.
        if ("3".equals(type) && orderModel.getAccount_trade_type() == 2) {
            String userMobile = FendedexAppPrefs.getUserMobile();
            String tip = "";
            gameScAccoutInfoView.setVisibility(View.GONE);
            gameSafekeyLayout.setVisibility(View.GONE);

            if (StringUtil.isEmpty(userMobile)) {
                tip = getString(R.string.order_detail_child_account_qq);
            } else {
                // Only 11-character numbers are masked, keeping the first three and the last
                // three: "12345678901" becomes "123*****901". Other lengths show unmasked.
                if (userMobile.length() == 11) {
                    userMobile = userMobile.substring(0, 3) + "*****" + userMobile.substring(8, 11);
                }

                // The "%s" in the string resource is replaced by literal text substitution, not by
                // String.format.
                tip = getString(R.string.order_detail_child_account_mobile).replace("%s", userMobile);
            }

            tip += "\n" + getString(R.string.order_detail_child_account_desc);

            // The tip goes through StringUtil.halfToFull before display, and the plain account
            // line is hidden.
            gameAccoutInfoView.setText(StringUtil.halfToFull(tip));
            gameAccoutInfoView.setVisibility(View.VISIBLE);
            gameAccountView.setVisibility(View.GONE);
        }
        // Account trade type 3 hides the account info, shows the binding hint and tip, and hides
        // the create-new-account layout.
        if (orderModel.getAccount_trade_type() == 3) {
            gameAccoutInfoView.setVisibility(View.GONE);
            tipTXT.setText(R.string.dingdanxiangqingguanfangmiaochongshuoming);
            tipTXT.setVisibility(View.VISIBLE);
            layout_bind_platform.setVisibility(View.VISIBLE);
            layout_create_new_account.setVisibility(View.GONE);
            // The hint names the stored Qq_nickname when it is non-empty, and otherwise the stored
            // mobile number.
            if (StringUtil.isNotEmpty(FendedexAppPrefs.getUserInfo().getQq_nickname())) {
                txt_bind_platform.setText(getString(R.string.qingyongdangqianqqhaodenglu, FendedexAppPrefs.getUserInfo().getQq_nickname()));
            } else {
                txt_bind_platform.setText(getString(R.string.qingyongdangqianshoujihaodenglu, FendedexAppPrefs.getUserMobile()));
            }

        }

        // Must come after the switch and setDownloadBtn, because it reads the final visibility of
        // those five buttons.
        if (downloadButton.getVisibility() == View.VISIBLE || arbiButton.getVisibility() == View.VISIBLE ||
                handleButton.getVisibility() == View.VISIBLE || buyAgainButton.getVisibility() == View.VISIBLE ||
                couponButton.getVisibility() == View.VISIBLE) {
            layout_bottom_button.setVisibility(View.VISIBLE);
        } else {
            layout_bottom_button.setVisibility(View.GONE);
        }
        // Type "8" orders never open the status detail screen, whatever the status case set.
        if ("8".equals(orderModel.getProduct_type_id())) {
            img_right_tag.setVisibility(View.GONE);
        }
        // Trade mode 36 can force the bottom bar visible after the check above, because the 360
        // buttons are not part of that check.
        if (orderModel.getTrade_mode() == 36) {
            if (status == 2) {
                // 360 account status 0 or 2 shows the binding button, and status 1 shows the
                // authorising button; other values add neither.
                if (orderModel.getStatus_of_360_account() == 0 || orderModel.getStatus_of_360_account() == 2) {
                    layout_bottom_button.setVisibility(View.VISIBLE);
                    btn_qubangding.setVisibility(View.VISIBLE);
                } else if (orderModel.getStatus_of_360_account() == 1) {
                    layout_bottom_button.setVisibility(View.VISIBLE);
                    btn_qushouquan.setVisibility(View.VISIBLE);
                }
            } else if ((status == 6 || status == 7) && orderModel.getStatus_of_360_account() == 4) {
                // For status 6 or 7 with 360 account status 4, the account info is replaced by a
                // fixed message.
                gameAccoutInfoView.setVisibility(View.VISIBLE);
                gameAccoutInfoView.setText("你选择的是覆盖原账号密码，用你的原账号密码登录游戏即可。");
                layout_create_new_account.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 更新订单保险信息
     */
    @SuppressLint("DefaultLocale")
    private void updateInsuranceView() {
        // With neither seller-gifted nor buyer-bought insurance, both insurance blocks are hidden;
        // otherwise the fee line is always shown and the state block depends on insurance_status.
        if (!orderModel.is_seller_buy_insurance && !orderModel.buy_insurance) {
            layout_insurance_order_info.setVisibility(View.GONE);
            layout_insurance.setVisibility(View.GONE);
        } else {
            layout_insurance_order_info.setVisibility(View.VISIBLE);
            if (orderModel.is_seller_buy_insurance) {
                // The fee line gets a marker when the seller gifted it; for example, 7 insurance
                // days give "￥…  (卖家赠送7天保险)", or "(7天保险)" when the buyer paid.
                txt_insuracne_fee.setText(String.format("￥%s  (卖家赠送%d天保险)", StringUtil.getDoubleWithoutPointZero(orderModel.insurance_money), orderModel.insurance_day));
            } else {
                txt_insuracne_fee.setText(String.format("￥%s  (%d天保险)", StringUtil.getDoubleWithoutPointZero(orderModel.insurance_money), orderModel.insurance_day));
            }

            if (orderModel.insurance_order_id != null) {
                txt_insuracne_order_id.setText("保单号：" + orderModel.insurance_order_id);
                // Tapping copies the id without the "保单号：" prefix, so only the policy number
                // reaches the clipboard.
                txt_insuracne_order_id.setOnClickListener(v -> StringUtil.copyText(OrderDetailActivity.this, txt_insuracne_order_id.getText().toString().replace("保单号：", "").trim()));
                txt_insuracne_order_id.setVisibility(View.VISIBLE);
            } else {
                txt_insuracne_order_id.setVisibility(View.GONE);
            }
            layout_insurance.setVisibility(View.VISIBLE);
            // Insurance status 0 or 2 means not yet in force; 6 defers to claim_status; 99, 8 and
            // 9 are fixed messages; any other value hides the state block.
            switch (orderModel.insurance_status) {
                case 0:
                case 2:
                    tv_insurance_desc.setText(String.format("交易成功后，保险即开始生效，保险期%d天。", orderModel.insurance_day));
                    btn_insurance_option.setVisibility(View.GONE);

                    break;
                // The last argument of loadInsuranceClaims follows the claim state: 0 to apply, 2
                // while under review, 3 once approved, 1 to change a rejected claim.
                case 6:
                    switch (orderModel.claim_status) {
                        case -1:
                            tv_insurance_desc.setText("交易保障险护航中");
                            btn_insurance_option.setVisibility(View.VISIBLE);
                            btn_insurance_option.setText("申请理赔");
                            btn_insurance_option.setOnClickListener(v ->
                                    UILoader.loadInsuranceClaims(OrderDetailActivity.this, orderID, 0));
                            break;
                        case 0:
                            tv_insurance_desc.setText("保险理赔审核中...");
                            btn_insurance_option.setVisibility(View.VISIBLE);
                            btn_insurance_option.setText("查看详情");
                            btn_insurance_option.setOnClickListener(v ->
                                    UILoader.loadInsuranceClaims(OrderDetailActivity.this, orderID, 2));

                            break;
                        case 1:
                            tv_insurance_desc.setText("理赔审核通过，请留意银行卡资金退回信息");
                            btn_insurance_option.setVisibility(View.VISIBLE);
                            btn_insurance_option.setText("查看详情");
                            btn_insurance_option.setOnClickListener(v ->
                                    UILoader.loadInsuranceClaims(OrderDetailActivity.this, orderID, 3));
                            break;
                        case 2:
                            // A rejected claim shows the number of attempts left and the reason;
                            // the change button appears only while left_claim_times is above 0.
                            tv_insurance_desc.setText(String.format("理赔审核不通过，在保险期内还有%d次申请机会。不通过原因：%s", orderModel.left_claim_times, orderModel.claim_check_result));
                            if (orderModel.left_claim_times > 0) {
                                btn_insurance_option.setVisibility(View.VISIBLE);
                                btn_insurance_option.setText("修改申请");
                                btn_insurance_option.setOnClickListener(v ->
                                        UILoader.loadInsuranceClaims(OrderDetailActivity.this, orderID, 1));
                            } else {
                                btn_insurance_option.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            tv_insurance_desc.setText("交易保障险护航中");
                            btn_insurance_option.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 99:
                    tv_insurance_desc.setText("交易保障险护航成功，感谢您的支持，期待再次为您服务！");
                    btn_insurance_option.setVisibility(View.GONE);
                    break;
                // Insurance status 8 uses the same text and view-details action as an approved
                // claim (claim_status 1).
                case 8:
                    tv_insurance_desc.setText("理赔审核通过，请留意银行卡资金退回信息");
                    btn_insurance_option.setVisibility(View.VISIBLE);
                    btn_insurance_option.setText("查看详情");
                    btn_insurance_option.setOnClickListener(v ->
                            UILoader.loadInsuranceClaims(OrderDetailActivity.this, orderID, 3));
                    break;
                // Refunded insurance: the wording depends on whether the seller gifted the cover.
                case 9:
                    if (orderModel.is_seller_buy_insurance) {
                        tv_insurance_desc.setText("卖家赠送保障险，费用已退回");
                    } else {
                        tv_insurance_desc.setText("保险费已退回，请留意");
                    }
                    btn_insurance_option.setVisibility(View.GONE);
                    break;
                // An unlisted status hides only the state block, while the fee and policy info
                // above stay visible.
                default:
                    layout_insurance.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Countdown for unpaid orders; onDestroy cancels and clears it.
     */
    private CountDownTimer timer;

    /**
     * 待付款倒计时
     */
    private void setPayTimer() {
        // Pay deadline is create time plus 30 minutes, measured against the server's current_time
        // and not the device clock. For example, created 10:00:00 with server time 10:12:30 leaves
        // 1,050,000 ms.
        try {
            // Both timestamps must match this pattern; a mismatch throws ParseException and no
            // countdown starts.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createTime = formatter.parse(orderModel.getCreate_time());
            Date cancelTime = new Date(createTime.getTime() + 30 * 60 * 1000);
            Date currTime = formatter.parse(orderModel.getCurrent_time());

            // The remaining milliseconds go straight to CountDownTimer as its total duration.
            long ms = cancelTime.getTime() - currTime.getTime();

            // Ticks once per second and updates txtStatusDesc on each tick.
            timer = new CountDownTimer(ms, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, with the remainder truncated.
                    long s = millisUntilFinished / 1000;

                    if (s > 0) {
                        int m = (int) (s / 60);
                        int rs = (int) (s % 60);
                        // Minutes and two-digit seconds: 1050 s gives m=17 and rs=30, so the label
                        // reads ":17" + minute + "30" + second. With rs=5, a "0" is added after
                        // the minute unit to give "05".
                        String text = getString(R.string.shengyuzhifushijan) + ":" + m + (rs > 9 ? getString(R.string.minute) : getString(R.string.minute) + "0") + rs + getString(R.string.second);
                        ColorStateList colorStateList = ColorStateList.valueOf(0xffff0000);
                        SpannableStringBuilder stylebulider = new SpannableStringBuilder(text);
                        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.NORMAL, 0, colorStateList, null);
                        // Colours everything after "label:" red, so only the time part stands out.
                        stylebulider.setSpan(highlightSpan, (getString(R.string.shengyuzhifushijan) + ":").length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        txtStatusDesc.setText(stylebulider);
                        txtStatusDesc.setVisibility(View.VISIBLE);
                    } else {
                        // If a tick arrives with under one second left, it stops the timer and
                        // runs the same expiry display at once.
                        txtStatusDesc.setVisibility(View.GONE);
                        cancel();
                        onFinish();
                    }
                }

                // Expiry switches the screen to the cancelled display with buy-again, locally and
                // without reloading; orderModel still holds status 0.
                @Override
                public void onFinish() {
                    txtStatusDesc.setVisibility(View.GONE);
                    orderType = getString(R.string.order_state_cancel);//已取消
                    orderStatusView.setText(orderType);
                    txtStatusDesc.setVisibility(View.GONE);
                    img_right_tag.setVisibility(View.GONE);
                    arbiButton.setVisibility(View.GONE);
                    handleButton.setVisibility(View.GONE);
                    buyAgainButton.setVisibility(View.VISIBLE);
                }

            };

            // Nothing fires until start, so the timer must be fully built first.
            timer.start();

        } catch (ParseException e) {
            // A parse failure is only logged, and the unpaid description stays hidden from the
            // status 0 case.
            e.printStackTrace();
        }
    }

    /**
     * Cancelling here keeps ticks from touching the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Rebuilds the support rows from kf_attr entries. If there are entries while the game info
     * block is hidden, it shows that block and hides the client info inside it.
     */
    private void setKeFuMsg(List<OrderModel.kefuAttr> info) {
        LayoutInflater myLay = LayoutInflater.from(this);
        if (info != null && info.size() > 0) {
            if (gameInfoLayout.getVisibility() == View.GONE) {
                gameClinetInfoLayout.setVisibility(View.GONE);
                gameInfoLayout.setVisibility(View.VISIBLE);
            }
            // Clearing first means repeated calls replace the rows and do not add duplicates.
            KeFuInfoLayout.removeAllViews();
            KeFuInfoLayout.setVisibility(View.VISIBLE);
            View pro;
            TextView tvname;
            HttpTextView tvvalue;
            for (OrderModel.kefuAttr item : info) {
                // Inflated with no parent, and then added to KeFuInfoLayout below.
                pro = myLay.inflate(R.layout.dynamic_kefu_attr_txt, null);
                tvname = pro.findViewById(R.id.attr_name);
                tvvalue = pro.findViewById(R.id.attr_value);
                tvname.setText(item.key);
                // A link tapped inside a value opens as a web page, with the URL also used as the
                // title.
                tvvalue.setOnTextClickListener((view, url) -> {
                    String text = url;
                    UILoader.loadWebPage(this, text, text);
                });
                tvvalue.setUrlText(item.value);
                KeFuInfoLayout.addView(pro);
            }
        } else {
            KeFuInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Failure handler: a failed load toasts the message and closes the screen, since nothing can
     * be shown without an order.
     */
    @Override
    public void onException(int action, Exception e, Object... obj) {
        this.destroyLoading();

        if (action == GET_ORDER_INFO_ACTION) {
            FendedexApp.toast(e.getMessage());
            this.finish();
        } else if (action == ORDER_FINISH_ACTION) {
            // A failed finish only toasts and leaves the screen as it is.
            FendedexApp.toast(R.string.shouhuoshibai);
        }
    }

    /**
     * A cancelled request only clears the loading indicator.
     */
    @Override
    public void onCancel(int action, Object... args) {
        this.destroyLoading();
    }


    /**
     * Chooses between launching the installed game, offering a download, or hiding the button,
     * based on package_code, whether the package is installed, FendedexApp.DOWNLOAD and
     * download_url.
     */
    private void setDownloadBtn(final OrderModel orserModel, Button btnDownload) {
        final String packageCode = orserModel.getPackage_code();
        if (StringUtil.isNotEmpty(packageCode)) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // so reaching the next line means it is installed.
                getPackageManager().getPackageInfo(packageCode, 0);
                btnDownload.setText(R.string.login_game_check_goods);
                btnDownload.setVisibility(View.VISIBLE);
                btnDownload.setOnClickListener(v -> {

                    // For product type "4", it writes a file to the external storage root before
                    // launching.
                    if(orserModel.getProduct_type_id().equals("4")){
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/szsdk.txt";
                        // Each value is escaped by JSONObject.quote while the keys stay bare, for
                        // example {name:"a",password:"b",gameName:"c",gameId:"d"}.
                        String result="{name:"+JSONObject.quote(orserModel.getGame_account())+",password:"+JSONObject.quote(orserModel.getGame_password())+",gameName:"+JSONObject.quote(orserModel.getGame_name())+",gameId:"+JSONObject.quote(orserModel.getGame_id())+"}";
                        FileUtil.copyFile(result.getBytes(),path,true);

                    }
                    // Launches the installed game through the launch intent from PackageManager.
                    Intent resolveIntent = getPackageManager().getLaunchIntentForPackage(packageCode);
                    startActivity(resolveIntent);
                });
            } catch (PackageManager.NameNotFoundException e) {

                // Not installed: a download is offered only when downloads are enabled and a
                // download URL exists; otherwise the button is hidden.
                if (FendedexApp.DOWNLOAD && StringUtil.isNotEmpty(orserModel.getDownload_url())) {
                    btnDownload.setText(R.string.download_game);
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setOnClickListener(v -> {
                        try {
                            // On Wi-Fi the download is queued directly; on other networks a
                            // confirmation dialog is shown first. Any failure shows a toast.
                            if (APNUtil.isWifiNetworkAvailable(OrderDetailActivity.this)) {
                                DownLoadFileUtils.addDownLoad(orserModel.getGame_name(), orserModel.getGame_pic(), orserModel.getDownload_url().trim(), OrderDetailActivity.this);
                            } else {
                                DownLoadFileUtils.showDownLoadTipDialog(OrderDetailActivity.this, orserModel.getGame_name(), orserModel.getGame_pic(), orserModel.getDownload_url().trim());

                            }
                        } catch (Exception e1) {
                            FendedexApp.toast(R.string.add_download_fail);
                            e1.printStackTrace();
                        }
                    });


                } else {
                    btnDownload.setVisibility(View.GONE);
                }


            }


        } else {
            // With no package code, the download is queued directly with no network check.
            if (FendedexApp.DOWNLOAD && StringUtil.isNotEmpty(orserModel.getDownload_url())) {
                btnDownload.setText(R.string.download_game);
                btnDownload.setVisibility(View.VISIBLE);
                btnDownload.setOnClickListener(v -> {
                    try {
                        DownLoadFileUtils.addDownLoad(orserModel.getGame_name(), orserModel.getGame_pic(), orserModel.getDownload_url().trim(), OrderDetailActivity.this);
                    } catch (Exception e1) {
                        FendedexApp.toast(R.string.add_download_fail);
                        e1.printStackTrace();
                    }
                });


            } else {
                btnDownload.setVisibility(View.GONE);
            }
        }

    }


}
