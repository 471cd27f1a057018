package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class PayResultParam extends BaseParam {
    private boolean frontend_succ;
    private String order_no;

    public void setFrontend_succ(boolean frontend_succ) {
        this.frontend_succ = frontend_succ;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
