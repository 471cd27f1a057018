/*
 * Drives the payment screen by sending order-detail and payment requests and turning their
 * asynchronous replies into calls on IPayView. The presenter registers itself as listener of both
 * an FendedexHttpService and an OtherService, so every reply and failure returns through the
 * listener methods keyed by request code. Both order lookups call the same remote method,
 * "order.get_order_info". Their separate request codes decide the handling: one only fills the
 * view, and the other reads the order status to pick a success or failure screen. The most recent
 * order reply is kept in a shared field.
 */
package cn.fendedex.assistant.activity.buy.pay;

import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

public class PayPresenter implements OnTaskResultListener {

    /**
     * These must differ from each other and from OtherService.ALL_PAY, or the switch in
     * onProcessData could not route replies of the same remote call apart.
     */
    public static final int GET_ORDER_DETAIL = 9864 + 1;
    public static final int GET_ORDER_DETAIL_SZ = 9864 + 2;

    private IPayView payView;
    private FendedexHttpService fendedexHttpService;

    private OtherService service;
    /**
     * Overwritten by either order-detail reply, and only when that reply is an OrderModel.
     */
    private OrderModel order;

    /**
     * Both services get this presenter as their listener, which is how their results reach
     * onProcessData and their failures reach onException.
     */
    public PayPresenter(IPayView payView) {
        this.payView = payView;
        fendedexHttpService = new FendedexHttpService(this);
        service = new OtherService(this);
    }

    // 获取s支付详情
    public void getOrderType(OrderInfoRequestParam orderInfoRequestParam) {
        // Sends the caller's parameters as given, unlike getOrderInfo, which builds them from the
        // stored uid. The reply is handled under GET_ORDER_DETAIL_SZ.
        fendedexHttpService.start(GET_ORDER_DETAIL_SZ, "order.get_order_info", orderInfoRequestParam, OrderModel.class);
    }

    /**
     * The payment reply is handled in the OtherService.ALL_PAY branch of onProcessData.
     */
    public void pay(OrderPayParam orderPayParam) {
        service.pay(orderPayParam);
    }

    public void getOrderInfo(String orderId) {
        // Parameters are built fresh on each call with the uid from FendedexAppPrefs, so callers
        // supply only the order id.
        OrderInfoRequestParam orderInfoRequestParam = new OrderInfoRequestParam();
        orderInfoRequestParam.setUid(FendedexAppPrefs.getUid());
        orderInfoRequestParam.setOrder_id(orderId);
        fendedexHttpService.start(GET_ORDER_DETAIL, "order.get_order_info", orderInfoRequestParam, OrderModel.class);
    }

    @Override
    public void onProcessData(int requestCode, Object parseData, Object... args) throws Exception {
        switch (requestCode) {
            // 支付请求结果
            case OtherService.ALL_PAY:
                // The loading dialog is closed before the type check, so it closes even when
                // parseData is null or is not a PayModel.
                payView.cancelLoadingDialog();

                if (parseData != null && parseData instanceof PayModel) {
                    PayModel payModel = (PayModel) parseData;
                    // Within status 20, second_charge takes precedence over can_kefu_chat. When
                    // neither is set, the order-list dialog opens with argument 1. Any status
                    // other than 20 or 10 triggers no view call beyond closing the dialog.
                    if (payModel.getPay_status() == 20) {
                        if (payModel.isSecond_charge()) {
                            // s支付成功 查看支付详情
                            payView.szAndFree();
                        } else if (payModel.isCan_kefu_chat()) {
                            // 跳转到客服
                            payView.goChat();
                        } else {
                            // s一般充值支付成功
                            payView.showOrderListDialog(1);

                        }
                    } else if (payModel.getPay_status() == 10) {
                        // Pay type 2 calls afterAlipay, 3 calls afterNowpay, and any other value
                        // calls afterNoOtherPayway.
                        if (payModel.getPay_type() == 2)// 支付宝支付唤醒
                            payView.afterAlipay(payModel);
                        else if (payModel.getPay_type() == 3)// 网银支付回来
                            payView.afterNowpay(payModel);
                        else
                            payView.afterNoOtherPayway();
                    }

                }
                break;
            case GET_ORDER_DETAIL_SZ:
                if (parseData != null && parseData instanceof OrderModel) { // 判断订单类型
                    order = (OrderModel) parseData;
                    // The view receives the order before the outcome is chosen, so it can use the
                    // order inside whichever callback follows.
                    payView.setOrder(order);
                    if (order.getOrder_status() == 6) {
                        // Product_type_id must be non-null here, since equals is called on it. An
                        // id of "4" leads to paySuccessSC, and any other id leads to
                        // paySuccessSzSDandDC.
                        if (order.getProduct_type_id().equals("4"))
                            payView.paySuccessSC();
                        else
                            payView.paySuccessSzSDandDC();
                    } else {
                        // For statuses other than 6: status 2 with second_charge false goes to
                        // secondChargeSendGoodsFail, while status 2 with second_charge true, like
                        // any other status, goes to payFail.
                        if (!order.isSecond_charge() && order.getOrder_status() == 2) {  //二次充值失败
                            payView.secondChargeSendGoodsFail();
                        } else
                            payView.payFail();// 支付失败
                    }
                }
                break;
            case GET_ORDER_DETAIL:
                if (parseData != null && parseData instanceof OrderModel) { // 判断订单类型
                    order = (OrderModel) parseData;
                    // No status-based branching here; the order is only stored and shown.
                    payView.setPayView(order);  // 设置订单详情信息
                }

                break;
        }

    }

    @Override
    public void onException(int requestCode, Exception e, Object... args) {
        // Failures from either service are forwarded with their request code, so the view receives
        // one callback for all three request kinds.
        payView.connectException(e, requestCode);
    }

    @Override
    public void onCancel(int requestCode, Object... args) {

    }
}
