package cn.fendedex.assistant.http.vo.param.myvoucher;

import cn.fendedex.assistant.http.base.BaseParam;

public class MyVoucherProDownParam extends BaseParam {
    private String coupon_id;
    private String product_id;
    private int uid;

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
