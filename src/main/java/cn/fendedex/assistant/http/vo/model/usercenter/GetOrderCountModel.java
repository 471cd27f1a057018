/*
 * Order counters by stage for the buying and selling sides, plus a sharing flag; unset counters
 * stay zero and the flag stays false.
 */
package cn.fendedex.assistant.http.vo.model.usercenter;

import cn.fendedex.assistant.http.base.BaseModel;

public class GetOrderCountModel extends BaseModel {

	public int wait_for_pay_order_count;
	public int wait_for_delivery_order_count;
	public int wait_confirm_goods_count;
	public int finish_order_count;
	public int refund_order_count;
	public int seller_trade_count;
	public int sell_success_count;
	public int sell_arbitration_count;
	public boolean can_share_order;
}
