package cn.fendedex.assistant.http.vo.param.mobiledata;

import cn.fendedex.assistant.http.base.BaseParam;

public class DataCreateOrderParam extends BaseParam {
    public String coupon_id;
    public String product_id;
    public String recharge_mobile;
    public int uid;
}
