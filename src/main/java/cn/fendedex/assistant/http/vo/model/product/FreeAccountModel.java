package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;

public class FreeAccountModel {
    private String coupon_desc;
    private BannerByTagModel coupon_share_obj;
    private String msg;
    private boolean ok;

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public BannerByTagModel getCoupon_share_obj() {
        return coupon_share_obj;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }
}
