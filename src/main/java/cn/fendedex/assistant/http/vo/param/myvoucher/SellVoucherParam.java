package cn.fendedex.assistant.http.vo.param.myvoucher;

import cn.fendedex.assistant.http.base.BaseParam;

public class SellVoucherParam extends BaseParam {
    private String coupon_id;
    private double sell_price;
    private int uid;

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setSell_price(double sell_price) {
        this.sell_price = sell_price;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
