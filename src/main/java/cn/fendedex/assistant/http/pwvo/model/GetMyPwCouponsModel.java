/*
 * Holds a list of coupon records as public fields.
 */
package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class GetMyPwCouponsModel {

    public List<CouponInfo> coupons;

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing
     * GetMyPwCouponsModel instance.
     */
    public class CouponInfo{
        public String coupon_name;
        public String coupon_type;
        public int coupon_money;
        public String coupon_no;
        public int coupon_id;
        public int coupon_price_limit;
        public String coupon_range_desc;
        public String expire_time;
        public String status_desc;



    }
}
