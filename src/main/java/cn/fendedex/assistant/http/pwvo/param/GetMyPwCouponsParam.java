/*
 * Adds an availability filter flag to the inherited offset and limit paging fields.
 */
package cn.fendedex.assistant.http.pwvo.param;

public class GetMyPwCouponsParam extends OffsetLimitParam {
    public boolean is_available;           // 可用优惠券
}
