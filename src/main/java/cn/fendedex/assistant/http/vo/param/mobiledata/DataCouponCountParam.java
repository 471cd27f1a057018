package cn.fendedex.assistant.http.vo.param.mobiledata;

import cn.fendedex.assistant.http.base.BaseParam;

public class DataCouponCountParam extends BaseParam {
    public String product_id;
    public int uid;
}
