// Stand-in for the ipaynow (现在支付) plugin's result receiver (com.ipaynow.wechatpay.plugin), which no registry serves.
// Callers override either method (or extend it): the plugin calls onIpaynowTransResult, which by default hands on to onGetResult.
package com.ipaynow.wechatpay.plugin.manager.route.impl;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;

public abstract class ReceivePayResult {
	public void onIpaynowTransResult(ResponseParams params) {
		onGetResult(params);
	}

	public void onGetResult(ResponseParams params) {
	}
}
