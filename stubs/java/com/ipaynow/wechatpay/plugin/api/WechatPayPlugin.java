// Stand-in for the ipaynow (现在支付) WeChat pay plugin (com.ipaynow.wechatpay.plugin), which no registry serves.
// No WeChat payment can be made here: pay() answers "cancelled" (respCode 02) through the receiver, on the main thread, after the call returns.
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

public class WechatPayPlugin {
	private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();
	private Activity activity;
	private ReceivePayResult receiver;

	public static WechatPayPlugin getInstance() {
		return INSTANCE;
	}

	public WechatPayPlugin init(Activity activity) {
		this.activity = activity;
		return this;
	}

	public WechatPayPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	public void pay(String preSignStr) {
		final ReceivePayResult r = receiver;
		if (r == null || activity == null) {
			return;
		}
		final ResponseParams params = new ResponseParams();
		params.respCode = "02";
		params.errorCode = "PE007";
		params.respMsg = "用户取消支付";
		new Handler(Looper.getMainLooper()).post(() -> r.onIpaynowTransResult(params));
	}
}
