/*
 * Adds an order status filter string to the inherited offset and limit paging fields.
 */
package cn.fendedex.assistant.http.pwvo.param;

public class GetPwOrderListParam extends OffsetLimitParam {
    public String order_status_desc; // 订单状态筛选
}
