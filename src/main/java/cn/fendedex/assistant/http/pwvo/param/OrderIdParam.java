package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class OrderIdParam extends BaseParam {
    private String order_no;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
