/*
 * Holds WeChat app-pay parameters as public strings; the field _package has an underscore because
 * package is a reserved Java keyword.
 */
package cn.fendedex.assistant.http.vo.model.order;

import java.io.Serializable;

	/**
	 * 微信支付
	 */
	public class PooulWeixinPayData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String appid;
		public String partnerid;
		public String prepayid;
		public String noncestr;
		public String timestamp;
		public String _package;
		public String sign;
	}
