/*
 * Declares a single callback that implementers run for payment-password follow-up handling.
 */
package cn.fendedex.assistant.activity.mobiledata;

public interface IMobileDataPay {
	/**
	 * 缺省业务密码相关处理
	 */
	void afterSetPaypassword();

}
