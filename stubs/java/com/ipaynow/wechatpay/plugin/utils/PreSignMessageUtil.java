// Stand-in for the ipaynow (现在支付) plugin's pre-sign message builder (com.ipaynow.wechatpay.plugin), which no registry serves.
package com.ipaynow.wechatpay.plugin.utils;

import java.lang.reflect.Field;

public class PreSignMessageUtil {
	public String appId;
	public String notifyUrl;
	public String mhtOrderNo;
	public String mhtOrderName;
	public String mhtOrderDetail;
	public String mhtOrderAmt;
	public String mhtOrderType;
	public String mhtCurrencyType;
	public String mhtOrderTimeOut;
	public String mhtOrderStartTime;
	public String mhtCharset;
	public String mhtReserved;
	public String payChannelType;
	public String consumerId;
	public String consumerName;

	/** The set fields as key=value pairs joined with '&amp;', in declaration order. */
	public String generatePreSignMessage() {
		StringBuilder sb = new StringBuilder();
		for (Field f : PreSignMessageUtil.class.getDeclaredFields()) {
			try {
				Object v = f.get(this);
				if (v != null && !"".equals(v)) {
					sb.append(sb.length() > 0 ? "&" : "").append(f.getName()).append('=').append(v);
				}
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		return sb.toString();
	}
}
