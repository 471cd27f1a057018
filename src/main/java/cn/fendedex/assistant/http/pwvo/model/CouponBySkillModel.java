package cn.fendedex.assistant.http.pwvo.model;

import java.io.Serializable;

public class CouponBySkillModel implements Serializable {
    private int coupon_id;
    private int coupon_money;
    private int coupon_price_limit;
    private String coupon_type;

    public int getCoupon_id() {
        return coupon_id;
    }

    public int getCoupon_money() {
        return coupon_money;
    }

    public int getCoupon_price_limit() {
        return coupon_price_limit;
    }

    public String getCoupon_type() {
        return coupon_type;
    }
}
