package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class PayParam extends BaseParam {
    private String order_no;
    private String pay_way;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }
}
