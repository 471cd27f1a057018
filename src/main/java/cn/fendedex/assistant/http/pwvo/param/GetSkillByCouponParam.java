package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetSkillByCouponParam extends BaseParam {
    private int coupon_id;
    private int limit;
    private int offset;

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
