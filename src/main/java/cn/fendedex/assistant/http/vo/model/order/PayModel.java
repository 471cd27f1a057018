/*
 * Holds the server's reply when a payment starts: a status code, a channel code in pay_type, order
 * figures, and request data for the channels it can carry (a NowPayRequestData object, an Alipay
 * request string, WeChat app-pay fields, or WzAlipayData). The only derived value is the Alipay
 * order amount, which is rounded to two decimals each time it is read. The remaining members are
 * plain getters and setters.
 */
package cn.fendedex.assistant.http.vo.model.order;

import cn.fendedex.assistant.http.base.BaseModel;

import java.math.BigDecimal;

public class PayModel extends BaseModel {

	/**
	 * 对账户相关信息的封装
	 */
	private String msg;//账号被卖时的弹框提示

	/**
	 * The setters for ali_pay and wechat_pay sit here at the top of the class; their getters are
	 * at the end.
	 */
	public void setAli_pay(WzAlipayData ali_pay) {
		this.ali_pay = ali_pay;
	}

	public void setWechat_pay(PooulWeixinPayData wechat_pay) {
		this.wechat_pay = wechat_pay;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isCan_kefu_chat() {
		return can_kefu_chat;
	}

	public void setCan_kefu_chat(boolean can_kefu_chat) {
		this.can_kefu_chat = can_kefu_chat;
	}

	private boolean can_kefu_chat;//分销账号暂不支持线上交易，可由账号详情页面呼起的客服聊天页面咨询

    /**
     * 应用宝二次充值标识
     */
    public boolean second_charge ;

    /**
     * The field is public as well, so it can be set directly or through setSecond_charge.
     */
    public boolean isSecond_charge() {
        return second_charge;
    }

    public void setSecond_charge(boolean second_charge) {
        this.second_charge = second_charge;
    }

	private double alipay_order_amount;// 订单支付金额
	private int pay_status;// 0 失败 1 进入buy page 2 跳转wap页面支付 3 进入支付宝sdk支付
	private int pay_type;// 支付渠道 升序分别是0普尔、1 微信APP NOW_PAY 2支付宝app直接支付 3支付宝wap 4
							// 易宝，
	// 现版本已只需要type判断支付渠道
	private String alipay_order_no;// 拉起支付宝支付时的订单号
	private String alipay_order_title;// 订单标题
	private String alipay_order_desc;// 订单描述
	private double alipay_order_fee;// 订单价格
	private NowPayRequestData nowpay_pay_request;
	private String alipay_pay_request;
	private PooulWeixinPayData wechat_pay;
	private WzAlipayData ali_pay;

	/**
	 * Rounds on every read and leaves the stored field unchanged: 19.996 comes back as 20.0 and
	 * 5.1 as 5.1. Because new BigDecimal(double) takes the exact binary value, a figure written
	 * with a 5 in the third decimal may sit just below the half and round down. A NaN or infinite
	 * field makes the constructor throw NumberFormatException.
	 */
	public double getAlipay_order_amount() {
		return new BigDecimal(alipay_order_amount).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Stores the raw double; rounding happens only in the getter.
	 */
	public void setAlipay_order_amount(double alipay_order_amount) {
		this.alipay_order_amount = alipay_order_amount;
	}

	public int getPay_status() {
		return pay_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public String getAlipay_order_no() {
		return alipay_order_no;
	}

	public void setAlipay_order_no(String alipay_order_no) {
		this.alipay_order_no = alipay_order_no;
	}

	public String getAlipay_order_title() {
		return alipay_order_title;
	}

	public void setAlipay_order_title(String alipay_order_title) {
		this.alipay_order_title = alipay_order_title;
	}

	public String getAlipay_order_desc() {
		return alipay_order_desc;
	}

	public void setAlipay_order_desc(String alipay_order_desc) {
		this.alipay_order_desc = alipay_order_desc;
	}

	public double getAlipay_order_fee() {
		return alipay_order_fee;
	}

	public void setAlipay_order_fee(double alipay_order_fee) {
		this.alipay_order_fee = alipay_order_fee;
	}


	public NowPayRequestData getNowpay_pay_request() {
		return nowpay_pay_request;
	}

	public void setNowpay_pay_request(NowPayRequestData nowpay_pay_request) {
		this.nowpay_pay_request = nowpay_pay_request;
	}

	public String getAlipay_pay_request() {
		return alipay_pay_request;
	}

	public void setAlipay_pay_request(String alipay_pay_request) {
		this.alipay_pay_request = alipay_pay_request;
	}

	public WzAlipayData getAli_pay() {
		return ali_pay;
	}

	public PooulWeixinPayData getWechat_pay() {
		return wechat_pay;
	}

}
