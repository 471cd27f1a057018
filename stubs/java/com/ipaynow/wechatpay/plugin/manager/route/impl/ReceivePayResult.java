// Stand-in for the ipaynow (现在支付) plugin's result receiver (com.ipaynow.wechatpay.plugin), which no registry serves.
// Callers implement either method: the plugin calls onIpaynowTransResult, which by default hands on to onGetResult.
package com.ipaynow.wechatpay.plugin.manager.route.impl;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
	default void onIpaynowTransResult(ResponseParams params) {
		onGetResult(params);
	}

	default void onGetResult(ResponseParams params) {
	}
}
