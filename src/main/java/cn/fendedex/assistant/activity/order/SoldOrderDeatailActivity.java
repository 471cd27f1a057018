/*
 * Shows the details of one order that the current user sold, loaded from the server by order id.
 * The id comes from the "order_id" intent extra read in initLocalData, and onResume asks for
 * "order.sell_order_detail" on each resume. onProcessData stores the returned OrderModel and hands
 * it to updateView, which fills the price rows, picks a status label and tip, and shows or hides
 * the contact button and the insurance section. Clicks other than back do nothing until a model
 * has arrived. On a request error the message is toasted and the screen closes.
 */
package cn.fendedex.assistant.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.BaseProfileActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.order.SoldOrderInfoParam;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Suppresses the lint warning for the concatenated text this class passes to setText, such as "￥"
 * plus a price or "x" plus a count.
 */
@SuppressLint("SetTextI18n")
public class SoldOrderDeatailActivity extends BaseProfileActivity implements View.OnClickListener, OnTaskResultListener {

    private ImageButton backBtn;
    private TextView titleView;
    private TextView orderIDView;
    private TextView orderStatusView;
    private TextView orderNameView;
    private TextView orderPriceView;
    private TextView txt_pro_type_and_game_name;
    private TextView txt_channel_and_server;
    private SimpleDraweeView imageView;
    private RelativeLayout productInfoLayout;
    private TextView statueTipTv;
    private TextView createOrderTimeTv;
    private Button kefuButton;
    private TextView productCountView;
    private TextView txt_order_receipt;
    private TextView txt_order_fee, txt_order_amount;
    private RelativeLayout goods_info_layout;
    private ImageView img_right_tag;

     /**
      * Package-private views for the insurance section and the receipt row; updateView shows or
      * hides them from the model's fields.
      */
     View layout_insurance_order_info, layout_insurance, layout_order_receipt;
     TextView txt_insuracne_fee, txt_insuracne_order_id;
     TextView tv_insurance_desc;

    /**
     * Action id passed to FendedexHttpService.start; the result, error and cancel callbacks switch
     * on it to route the response.
     */
    public final int GET_ORDER_INFO_ACTION = 0;

    /**
     * Stays null when the intent has no extras, and is then sent as null in the request.
     */
    private String orderID;

    private FendedexHttpService fendedexHttpService;

    /**
     * Null until a detail response arrives; onClick checks it to decide whether any click besides
     * back is handled.
     */
    private OrderModel orderModel;

    /**
     * Status label and tip text from the latest updateView. The goods-info click sends them as the
     * "orderStatus" and "desc" extras.
     */
    private String orderType = "", orderTypeDesc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        backBtn = findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(this);

        titleView = findViewById(R.id.activity_title);
        titleView.setText(R.string.order_detail);

        orderIDView = findViewById(R.id.order_id_view);
        orderIDView.setOnClickListener(this);

        orderStatusView = findViewById(R.id.order_status_view);
        orderNameView = findViewById(R.id.order_good_name_view);
        orderPriceView = findViewById(R.id.order_price_view);
        txt_pro_type_and_game_name = findViewById(R.id.txt_pro_type_and_game_name);
        txt_channel_and_server = findViewById(R.id.txt_channel_and_server);
        imageView = findViewById(R.id.imageView);

        productInfoLayout = findViewById(R.id.product_info_layout);
        productInfoLayout.setOnClickListener(this);

        statueTipTv = findViewById(R.id.tv_statue_desp);
        createOrderTimeTv = findViewById(R.id.create_order_time);
        findViewById(R.id.btn_title_bar_kefu).setVisibility(View.GONE);

        // 联系客服按钮
        kefuButton = findViewById(R.id.bt_kefu);
        kefuButton.setOnClickListener(this);

        productCountView = findViewById(R.id.product_count_view);
        txt_order_receipt = findViewById(R.id.txt_order_receipt);
        txt_order_fee = findViewById(R.id.txt_order_fee);
        txt_order_amount = findViewById(R.id.txt_order_amount);

        goods_info_layout = findViewById(R.id.goods_info_layout);
        goods_info_layout.setOnClickListener(this);

        img_right_tag = findViewById(R.id.img_right_tag);

        layout_insurance = findViewById(R.id.layout_insurance);
        tv_insurance_desc = findViewById(R.id.tv_insurance_desc);

        layout_insurance_order_info = findViewById(R.id.layout_insurance_order_info);

        txt_insuracne_fee = findViewById(R.id.txt_insuracne_fee);
        txt_insuracne_order_id = findViewById(R.id.txt_insuracne_order_id);

        layout_order_receipt = findViewById(R.id.layout_order_receipt);
    }

    @Override
    protected void initLocalData() {
        fendedexHttpService = new FendedexHttpService(this);
        // Sets the static flag on PushDataHandler to false when this screen is set up, so other
        // code reading it sees the change.
        PushDataHandler.HAS_ANY_ORDER_MSG = false;
        if (getIntent().getExtras() != null)
            orderID = getIntent().getExtras().getString("order_id");
    }

    @Override
    protected void initRemoteData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than once at creation reloads the order each time the screen
        // comes back, for example after returning from the chat or status-detail screen.
        getOrderInfo(orderID);
    }

    @Override
    public void onClick(View v) {
        // Until a detail response has set orderModel, every click except the back button is
        // ignored.
        if (orderModel == null && v.getId() != R.id.activity_back_btn)
            return;
        switch (v.getId()) {
            case R.id.activity_back_btn:
                back();
                break;
            case R.id.order_id_view:
                // Copies the displayed text, which updateView set to the order id.
                StringUtil.copyText(this, orderIDView.getText().toString().trim());
                break;
            // Clicks on the product area are accepted but have no action.
            case R.id.product_info_layout:
                break;
            case R.id.bt_kefu:
                // Passes orderID from the intent rather than the id in the model.
                UILoader.loadOrderKefuChatSeller(this, orderID, orderModel.getProduct_name(), true);
                break;
            case R.id.goods_info_layout:
                // updateView hides this arrow when the product type id is "8", so the
                // status-detail screen cannot be opened for those orders.
                if(img_right_tag.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(this, OrderStatusDetailActivity.class);
                    intent.putExtra("orderId", orderModel.getOrder_id());
                    intent.putExtra("pos", 2);
                    intent.putExtra("orderStatus", orderType);
                    intent.putExtra("desc", orderTypeDesc);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取某条订单的信息
     */
    private void getOrderInfo(String orderId) {
        // The loading indicator shown here is dismissed by destroyLoading in each of the result,
        // error and cancel callbacks.
        showLoading();
        SoldOrderInfoParam orderInfparam = new SoldOrderInfoParam();
        orderInfparam.setUid(FendedexAppPrefs.getUid());// 用户id
        orderInfparam.setOrder_id(orderId);// 订单id
        // The response is parsed as OrderModel and returned through onProcessData, or through
        // onException or onCancel, with GET_ORDER_INFO_ACTION as the action id.
        fendedexHttpService.start(GET_ORDER_INFO_ACTION, "order.sell_order_detail", orderInfparam, OrderModel.class);
    }

    @Override
    public void onProcessData(int actionId, Object result, Object... param) throws Exception {
        destroyLoading();
        switch (actionId) {
            case GET_ORDER_INFO_ACTION:
                // Assigned even when the result is null, so a null response clears an earlier
                // model and onClick ignores clicks again.
                orderModel = (OrderModel) result;
                if (orderModel != null)
                    updateView(orderModel);
                break;
        }
    }

    /**
     * Binds every field of the model to the views and records orderType and orderTypeDesc for the
     * status-detail screen. It runs again on each reload, so each branch must set or reset
     * everything it shows.
     */
    private void updateView(OrderModel orderModel) {
        orderIDView.setText(orderModel.getOrder_id());
        orderNameView.setText(orderModel.getProduct_name());

        orderPriceView.setText("￥" + StringUtil.getDoubleWithoutPointZero(orderModel.getGoods_price()));

        txt_pro_type_and_game_name.setText(orderModel.getProduct_type_name() + "/" + orderModel.getGame_name());
        txt_channel_and_server.setText(orderModel.getProduct_subtype_name() + "/" + orderModel.getGame_server_name());

        productCountView.setText("x" + orderModel.getProduct_count());
        if (StringUtil.isNotEmpty(orderModel.getGame_pic())) {
            Uri uri = Uri.parse(orderModel.getGame_pic());
            imageView.setImageURI(uri);
        }

        createOrderTimeTv.setText(orderModel.getOrder_create_time());

        txt_order_amount.setText("￥" + StringUtil.getDoubleWithoutPointZero(orderModel.getOrder_amount()));
        // The fee is shown as a deduction with a leading minus sign.
        txt_order_fee.setText("-￥" + StringUtil.getDoubleWithoutPointZero(orderModel.getAccount_fee()));

        // The receipt row appears only for a positive amount; zero or a negative value hides it.
        if (orderModel.getReal_receipt() > 0) {
            txt_order_receipt.setText("￥" + StringUtil.getDoubleWithoutPointZero(orderModel.getReal_receipt()));

            layout_order_receipt.setVisibility(View.VISIBLE);
        } else {
            layout_order_receipt.setVisibility(View.GONE);
        }

        // Reset before the switch so that statuses without a tip do not keep the text from an
        // earlier refresh; orderType is set in every branch.
        orderTypeDesc = "";
        // Only statuses 6, 8 and 2 change the contact button; for every other status it keeps the
        // visibility it had from the layout or the previous refresh.
        switch (orderModel.getOrder_status()) {
            case 6:// 交易成功
                orderType = getString(R.string.order_state_success);
                orderStatusView.setText(orderType);
                // The cash time is passed through StringUtil.getNianYueRi and placed into the
                // string resource as its argument.
                orderTypeDesc = getString(R.string.sold_order_get_cash_tip, StringUtil.getNianYueRi(orderModel.getOrder_cash_time()));
                statueTipTv.setText(orderTypeDesc);
                kefuButton.setVisibility(View.GONE);
                break;
            case 4:// 待确认收货
                orderType = getString(R.string.order_state_confim_goods);
                orderStatusView.setText(orderType);
                orderTypeDesc = getString(R.string.sold_order_get_cash_time_tip, StringUtil.getNianYueRi(orderModel.getOrder_cash_time()));
                statueTipTv.setText(orderTypeDesc);
                break;
            case 10:// 已退款
                orderType = getString(R.string.order_state_refund);
                orderStatusView.setText(orderType);
                statueTipTv.setText("");
                break;
            case 5:// 已中裁
                orderType = getString(R.string.order_state_arbitration);
                orderStatusView.setText(orderType);
                orderTypeDesc = getString(R.string.sold_order_zhongcai_tip);
                statueTipTv.setText(orderTypeDesc);
                break;
            // Statuses 110, 10, 100, 0, -1 and unknown codes clear the tip text and leave
            // orderTypeDesc empty.
            case 110:
                orderType = getString(R.string.order_state_pay_fail);
                orderStatusView.setText(orderType);
                statueTipTv.setText("");
                break;
            case 7:
                orderType = getString(R.string.order_state_tansfer_sell_account);
                orderStatusView.setText(orderType);
                orderTypeDesc = getString(R.string.sold_order_get_cash_time_tip, StringUtil.getNianYueRi(orderModel.getOrder_cash_time()));
                statueTipTv.setText(orderTypeDesc);
                break;
            case 2:// 待发货（支付成功）
                orderType = getString(R.string.dengdaifahuo);
                orderStatusView.setText(orderType);
                // Orders not marked official and official orders each get their own tip string.
                if (!orderModel.is_official()) {
                    orderTypeDesc = getString(R.string.maijiayifukuan);
                    statueTipTv.setText(orderTypeDesc);
                } else {
                    orderTypeDesc = getString(R.string.kefuanpaifahuozhong);
                    statueTipTv.setText(orderTypeDesc);
                }
                // The contact button appears only when the order is not a second charge and the
                // chat flag is set; for example, second_charge false with chat_flag true shows it,
                // and any other combination hides it.
                if (!orderModel.isSecond_charge() && orderModel.isChat_flag()) {
                    kefuButton.setVisibility(View.VISIBLE);
                } else {
                    kefuButton.setVisibility(View.GONE);
                }
                break;
            case 100://平台支付中
                orderType = getString(R.string.order_state_paying);
                orderStatusView.setText(orderType);
                statueTipTv.setText("");
                break;
            case 0:// 未支付
                orderType = getString(R.string.order_state_not_pay);
                orderStatusView.setText(orderType);
                statueTipTv.setText("");
                break;
            case -1:// 已下架已删除
                orderType = getString(R.string.order_state_delete);
                orderStatusView.setText(orderType);
                statueTipTv.setText("");
                break;
            case 8:// 订单已关闭
                orderType = getString(R.string.order_state_cancel);
                orderStatusView.setText(orderType);
                // The tip for a closed order is the cancel reason sent by the server, used as it
                // is.
                orderTypeDesc = orderModel.getCancel_reason();
                statueTipTv.setText(orderTypeDesc);
                kefuButton.setVisibility(View.GONE);
                break;
            default:
                orderType = getString(R.string.order_state_unknown);
                orderStatusView.setText(orderType);
                statueTipTv.setText("");
                break;

        }
        // Compared as a string. Nothing in this class sets the arrow back to visible once it is
        // hidden.
        if ("8".equals(orderModel.getProduct_type_id())) {
            img_right_tag.setVisibility(View.GONE);
        }

        if(orderModel.buy_insurance)
        {
            layout_insurance_order_info.setVisibility(View.VISIBLE);

            // insurance_day is formatted with %d, so it must be an integer type. For example,
            // money formatted as "5" and a 7-day term give "-￥5  (7天保险)".
            txt_insuracne_fee.setText(String.format("-￥%s  (%d天保险)", StringUtil.getDoubleWithoutPointZero(orderModel.insurance_money),
                    orderModel.insurance_day));

            if(orderModel.insurance_order_id != null)
            {
                // The same prefix is stripped again by the copy listener below, so the two
                // literals must stay identical.
                txt_insuracne_order_id.setText("保单号：" + orderModel.insurance_order_id);

                // Each refresh installs a new listener that replaces the previous one. It copies
                // the policy number without the "保单号：" prefix.
                txt_insuracne_order_id.setOnClickListener(v -> {
                    StringUtil.copyText(this, txt_insuracne_order_id.getText().toString().replace("保单号：", "").trim());
                });
                txt_insuracne_order_id.setVisibility(View.VISIBLE);
            }
            else
            {
                // Hiding the view also hides a copy listener that an earlier refresh may have
                // installed.
                txt_insuracne_order_id.setVisibility(View.GONE);
            }

            // Status 99 selects the completed message; any other value shows the in-progress
            // message.
            tv_insurance_desc.setText(orderModel.insurance_status == 99 ? "交易保障险护航成功，感谢您的支持，期待再次为您服务！" :
                    "交易保障险护航中");

            // The insurance info row and the insurance description block are shown or hidden
            // together, based only on buy_insurance.
            layout_insurance.setVisibility(View.VISIBLE);

        }
        else
        {
            layout_insurance_order_info.setVisibility(View.GONE);
            layout_insurance.setVisibility(View.GONE);
        }
    }

    @Override
    public void onException(int actionId, Exception e, Object... param) {
        destroyLoading();
        switch (actionId) {
            case GET_ORDER_INFO_ACTION:
                // A failed detail request leaves nothing to show, so the message is toasted and
                // the activity finishes.
                FendedexApp.toast(e.getMessage());
                finish();
                break;
        }
    }

    @Override
    public void onCancel(int actionId, Object... param) {
        // A cancelled request only removes the loading indicator; the screen keeps whatever it
        // showed before.
        destroyLoading();
    }

    @Override
    protected int createContentView() {
        // Layout that initView's findViewById calls look up their views in.
        return R.layout.activity_sold_order_detail;
    }

}
