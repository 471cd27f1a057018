/*
 * Starts WeChat payments on the client from order data the server has already prepared and signed,
 * by one of two routes. One route checks that WeChat is installed and the data is present, then
 * registers the app id with the WeChat SDK and sends a PayReq filled field by field. The other
 * turns a NowPayRequestData into the payment plugin's pre-sign message, appends the server's
 * signature, and passes it to the plugin with the caller's result receiver. All methods are
 * static, and the class holds only a log tag.
 */
package cn.fendedex.assistant.http.service;

import android.app.Activity;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.order.NowPayRequestData;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.order.PooulWeixinPayData;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.log.Logger;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.wechatpay.plugin.utils.PreSignMessageUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 * 
 */
public class WeixinPayService {

	private static final String CLASS_NAME = "WeixinPayService";

	/**
	 * 普爱通道微信支付 sdk Pooul支付
	 * @param activity
	 * @param wpd
	 */
	public static void payByPooul(Activity activity, PooulWeixinPayData wpd) {
		// Installation is checked before the null check, so a missing WeChat app gets its own
		// message even when the data is also missing.
		if(!Utils.isWeixinAvilible(activity)){
			FendedexApp.toast("您没有安装微信");
			return ;
		}
		if (wpd == null) {
			FendedexApp.toast(R.string.fuwuqishujuyichang);
			return;
		}
		try {
			
			IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
			// The api is registered with the same appid that goes into the request below.
			api.registerApp(wpd.appid);

			PayReq request = new PayReq();
			request.appId = wpd.appid;
			request.partnerId = wpd.partnerid;
			request.prepayId = wpd.prepayid;
			request.packageValue = wpd._package;
			request.nonceStr = wpd.noncestr;
			request.timeStamp = wpd.timestamp;
			request.sign = wpd.sign;

			api.sendReq(request);
		} catch (Exception e) {
			// Failures while building or sending the request are only printed, so the caller gets
			// no signal.
			e.printStackTrace();
		}
	}
	
	/**
	 * 现在支付 微信SDK支付
	 * @param resultLis 结果监听器
	 * @param payModel 服务器返回的数据
	 */
	public static void pay(Activity activity,ReceivePayResult resultLis, PayModel payModel) {
		// Only this overload checks for missing data. The NowPayRequestData overload reads
		// pay_request directly, so its callers must pass a non-null value.
		if (payModel == null || payModel.getNowpay_pay_request() == null) {
			FendedexApp.toast(R.string.fuwuqishujuyichang);
			return;
		}

		pay(activity, resultLis, payModel.getNowpay_pay_request());
	}
	
	/**
	 * 现在支付微信SDK支付
	 * @param resultLis
	 * @param pay_request
	 */
	public static void pay(Activity activity, ReceivePayResult resultLis,NowPayRequestData pay_request) {
		// 预签名
		PreSignMessageUtil preSign = new PreSignMessageUtil();
		preSign.appId = pay_request.app_id;
		preSign.notifyUrl = pay_request.notify_url;
		preSign.mhtOrderNo = pay_request.mht_order_no;
		preSign.mhtOrderName = pay_request.mht_order_name;
		preSign.mhtOrderDetail = pay_request.mht_order_detail;
		preSign.mhtOrderAmt = pay_request.mht_order_amt;
		preSign.mhtOrderType = pay_request.mht_order_type;
		preSign.mhtCurrencyType = pay_request.mht_currency_type;
		preSign.mhtOrderTimeOut = pay_request.mht_order_time_out;
		preSign.mhtOrderStartTime = pay_request.mht_order_start_time;
		preSign.mhtCharset = pay_request.mht_charset;
		preSign.mhtReserved = pay_request.mht_reserved;
		preSign.payChannelType = pay_request.pay_channel_type;
		preSign.consumerId = pay_request.consumer_id;
		preSign.consumerName = pay_request.consumer_name;
		String params = preSign.generatePreSignMessage();
		// The signature is not computed on the client. The server's values are appended, so a
		// pre-sign string P becomes P&mhtSignature=S&mhtSignType=T.
		params += "&mhtSignature=" + pay_request.mht_signature + "&mhtSignType="
				+ pay_request.mht_sign_type;
		Logger.info(CLASS_NAME, "result", params);
		// init binds the plugin singleton to this activity, and the receiver set here gets the
		// payment result.
		WechatPayPlugin.getInstance().init(activity)
				.setCallResultReceiver(resultLis).pay(params);
	}
}
