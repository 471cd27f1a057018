/*
 * Holds the fields for an Alipay payment as public strings, including the amount, which stays text
 * and must be parsed before any arithmetic.
 */
package cn.fendedex.assistant.http.vo.model.order;

import java.io.Serializable;

	public class WzAlipayData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String order_id;// 订单号
		public String mht_id;// 商户ID
		public String product_code;// 渠道号
		public String mht_key;// 商户key
		public String order_desc;// 订单信息
		public String order_amount;// 订单待支付金额
		public String pay_request_url;// 支付请求地址
		public String service_url;// 支付通知接收地址
	}
