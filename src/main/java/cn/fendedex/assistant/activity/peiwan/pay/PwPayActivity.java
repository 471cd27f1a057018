/*
 * Pays an existing order identified by the order number in the intent. bindViews also requests the
 * order detail: a WAIT_PAY order fills the page, and any other status closes it. The user picks
 * Alipay or NowPay through two checkboxes that are kept mutually exclusive. The pay button asks
 * the server to apply payment, and the response is passed to AlipayService with handler or to
 * WeixinPayService with nowPayReceiver. Results come back through notifyPayResult into
 * reportPayResult, which tells the server the result, opens chat on success and closes the page.
 */
package cn.fendedex.assistant.activity.peiwan.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.chat.PwChatActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.BuyOrderDetail;
import cn.fendedex.assistant.http.pwvo.model.GetBuyOrderDetailModel;
import cn.fendedex.assistant.http.pwvo.model.PayResultModel;
import cn.fendedex.assistant.http.pwvo.param.OrderIdParam;
import cn.fendedex.assistant.http.pwvo.param.PayParam;
import cn.fendedex.assistant.http.pwvo.param.PayResultParam;
import cn.fendedex.assistant.http.service.AlipayService;
import cn.fendedex.assistant.http.service.WeixinPayService;
import cn.fendedex.assistant.http.vo.model.order.NowPayRequestData;
import cn.fendedex.assistant.util.JsonUtils;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

public class PwPayActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {

    public static final String EXTRA_ORDER_NO = "orderNo";
    private static final int REQUEST_ORDER_DETAIL = 257452; // 订单详情
    private static final int REQUEST_APPLY_PAY = 5741654; // 申请支付
    private SimpleDraweeView avatarView;
    private TextView userNameView;
    private TextView skillNameView;
    private TextView unitPriceView;
    private TextView numView;
    private TextView payAmountView;
    private RelativeLayout alipayLayout;
    private CheckBox alipayCheck;
    private RelativeLayout nowPayLayout;
    private CheckBox nowPayCheck;
    private TextView expireTimeView;
    private Button payButton;
    private String orderNo = "";
    private BuyOrderDetail orderDetail;
    /**
     * Built when the activity is constructed and holds a reference to it, so NowPay results can
     * reach this instance.
     */
    private ReceivePayResult nowPayReceiver = new NowPayResultReceiver(this); // 现在支付结果接收者

    // 供同包的支付结果回调上报支付结果
    static void notifyPayResult(PwPayActivity activity, boolean success) {
        activity.reportPayResult(success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_pay);
        setTitle("支付订单");

        // Must run before bindViews, which sends orderNo in the detail request.
        readOrderNo();
        bindViews();
    }

    private void readOrderNo() {
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
    }

    private void bindViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.img_head);
        userNameView = (TextView) findViewById(R.id.txt_user_name);
        skillNameView = (TextView) findViewById(R.id.txt_skill_name);
        unitPriceView = (TextView) findViewById(R.id.txt_unit_price);
        numView = (TextView) findViewById(R.id.txt_num);
        payAmountView = (TextView) findViewById(R.id.txt_pay_amount);
        alipayLayout = (RelativeLayout) findViewById(R.id.layout_alipay);
        alipayCheck = (CheckBox) findViewById(R.id.cb_alipay);
        nowPayLayout = (RelativeLayout) findViewById(R.id.layout_nowpay);
        nowPayCheck = (CheckBox) findViewById(R.id.cb_nowpay);
        expireTimeView = (TextView) findViewById(R.id.txt_time);
        payButton = (Button) findViewById(R.id.btn_buy);

        alipayLayout.setOnClickListener(this);
        nowPayLayout.setOnClickListener(this);
        // The checkboxes ignore direct taps, so only the row listeners below change them, and that
        // keeps one method checked.
        alipayCheck.setClickable(false);
        nowPayCheck.setClickable(false);
        payButton.setOnClickListener(this);

        // Alipay is the default method.
        alipayCheck.setChecked(true);

        showLoading();
        OrderIdParam param = new OrderIdParam();
        param.setOrder_no(orderNo);

        new PwHttpService(this).start(REQUEST_ORDER_DETAIL, "peiwanorder.get_buy_order_detail", param, GetBuyOrderDetailModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_alipay:
                // Tapping the method that is already selected changes nothing.
                if (!alipayCheck.isChecked()) {
                    alipayCheck.setChecked(true);
                    nowPayCheck.setChecked(false);
                }
                break;
            case R.id.layout_nowpay:
                if (!nowPayCheck.isChecked()) {
                    nowPayCheck.setChecked(true);
                    alipayCheck.setChecked(false);
                }
                break;
            case R.id.btn_buy:
                PayParam payParam = new PayParam();
                payParam.setOrder_no(orderNo);
                String payWay = "";
                if (alipayCheck.isChecked()) {
                    payWay = "ALIPAY";
                } else if (nowPayCheck.isChecked()) {
                    payWay = "NOWPAY";
                } else {
                    FendedexApp.toast("请选择一个支付方式");
                    break;
                }

                payParam.setPay_way(payWay);
                
                showLoading();
                new PwHttpService(this).start(REQUEST_APPLY_PAY, "peiwanorder.apply_pay_order", payParam, PayResultModel.class);

                break;
        }
    }

    @Override
    public void onProcessData(int requestCode, Object data, Object... otherParams) throws Exception {
        switch (requestCode) {
            case REQUEST_ORDER_DETAIL:
                destroyLoading();
                if (data != null) {
                    GetBuyOrderDetailModel model = (GetBuyOrderDetailModel) data;
                    if (model.isOk() && model.getData() != null) {
                        orderDetail = model.getData();

                        // 判断订单状态
                        String status = orderDetail.getOrder_status_desc();
                        // Any status other than WAIT_PAY closes the page without a message.
                        if (!status.equals("WAIT_PAY")) {
                            finish();
                        } else {
                            fillOrderDetail();
                        }

                    } else {
                        FendedexApp.toast(model.getMsg());
                        finish();
                    }
                }
                break;
            case REQUEST_APPLY_PAY:
                destroyLoading();
                if (data != null) {
                    PayResultModel model = (PayResultModel) data;
                    if (model.isOk()) {
                        // The SDK is chosen from the pay_way in the server response, not from the
                        // checkboxes.
                        if (model.getPay_way().equals("ALIPAY")) {
                            // 支付宝支付
                            AlipayService.pay(this, handler, model.getPay_data());
                        } else if (model.getPay_way().equals("NOWPAY")) {
                            // 现在支付
                            NowPayRequestData payData = JsonUtils.parseJson2Obj(model.getPay_data(), NowPayRequestData.class);
                            WeixinPayService.pay(this, nowPayReceiver, payData);
                        }
                    } else {
                        FendedexApp.toast(model.getMsg());
                        finish();
                    }
                }
                break;

        }
    }

    private void reportPayResult(boolean success) {
        PayResultParam param = new PayResultParam();
        param.setOrder_no(orderNo);
        param.setFrontend_succ(success);
        // Sent without a listener or request code, so its result is never handled here.
        new PwHttpService(null).start("peiwanorder.pay_frontend_notice", param, PayResultModel.class);

        // The chat extras come from orderDetail, so chat is skipped when the detail has not
        // loaded.
        if (success && orderDetail != null) {
            // 跳转聊天
            Intent intent = new Intent(this, PwChatActivity.class);
            intent.putExtra("fromPaySuccess", true);
            intent.putExtra("orderNo", orderDetail.getOrder_no());
            intent.putExtra("userId", orderDetail.getSeller_uid());
            intent.putExtra("userName", orderDetail.getSeller_username());
            intent.putExtra("userImg", orderDetail.getSeller_headimg());
            startActivity(intent);
        }

        // The page closes in both cases. On success, chat is opened first if the order detail
        // has loaded.
        finish();
    }

    private void fillOrderDetail() {
        // 填充页面
        if (orderDetail.getSeller_headimg() != null && !orderDetail.getSeller_headimg().equals("")) {
            avatarView.setImageURI(Uri.parse(orderDetail.getSeller_headimg()));
        }
        userNameView.setText(orderDetail.getSeller_username());
        skillNameView.setText(orderDetail.getSkill_name());
        // Amounts are in hundredths: a unit price of 1500 shows as 15.
        unitPriceView.setText("￥" + StringUtil.getDoubleWithoutPointZero((double) (orderDetail.getUnit_price() / 100f)));
        numView.setText("x" + orderDetail.getItem_num());
        // The amount shown is the server's payable amount, not unit price times quantity.
        payAmountView.setText("￥" + StringUtil.getDoubleWithoutPointZero((double) (orderDetail.getUser_need_pay_money() / 100f)));

        // 订单支付过期时间
        try {
            String timeStr = orderDetail.getPay_expire_time();
            // Expects a date and time separated by a space. A part after the first space of
            // 14:30:00 becomes 14:30 once the seconds are cut.
            timeStr = timeStr.split(" ")[1];
            timeStr = timeStr.substring(0, timeStr.lastIndexOf(":"));
            String s = "请在(" + timeStr + ")前\n完成支付哦";
            expireTimeView.setText(s);
        } catch (Exception e) {
            expireTimeView.setText("请在下单后三十分钟内付款");
        }
    }

    @Override
    public void onException(int requestCode, Exception exception, Object... otherParams) {
        // Errors only dismiss the loading state and show the message, and the page stays open.
        destroyLoading();
        FendedexApp.toast(exception.getMessage());
    }

    @Override
    public void onCancel(int requestCode, Object... otherParams) {

    }

    // 支付宝支付结果处理
    protected Handler handler = new AlipayResultHandler(this);

}
