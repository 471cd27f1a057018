// Stand-in for the ipaynow (现在支付) plugin's payment result (com.ipaynow.wechatpay.plugin), which no registry serves.
package com.ipaynow.wechatpay.plugin.manager.route.dto;

public class ResponseParams {
	/** "00" paid, "01" failed, "02" cancelled, "03" other error */
	public String respCode;
	public String errorCode;
	public String respMsg;
}
