package cn.fendedex.assistant.http.vo.model.mobiledata;

/**
 * 流量充值可用的优惠券
 */
public class DataCouponModel {
    public String coupon_id;
    public String name;
    public double balance;
    public String end_time;
}
