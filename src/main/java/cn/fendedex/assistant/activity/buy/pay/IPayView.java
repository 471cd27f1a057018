/*
 * Declares the callbacks a payment screen implements, so the payment flow can hand back order
 * data, payment results for each case, connection errors and the follow-ups after each external
 * payment route.
 */
package cn.fendedex.assistant.activity.buy.pay;

import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;

public  interface IPayView {

    public void secondChargeSendGoodsFail();
    public void paySuccessSzSDandDC();
	public void setPayView(OrderModel order);
	public void cancelLoadingDialog();
	public void connectException(Exception e, int downType);
	public void szAndFree();
	public void paySuccessSC();

	public void payFail();
	public void afterAlipay(PayModel payModel);
	public void afterNowpay(PayModel payModel);
	public void setOrder(OrderModel order);

	public void showOrderListDialog(int downType);

	/**
	 * Called by the success dialog's second button when the order is null or allows
	 * customer-service chat.
	 */
	void goChat();
	public void afterNoOtherPayway();
	public void afterSetPaypassword();
}
